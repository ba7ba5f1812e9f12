/*
 * Serves a fixed array of fragments as pages, with page i being fragments[i].
 */
package com.jalrodex.gongwubao.privateaccount.personalwrite;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

/**
 * The pages of PersonalWriteActivity: expense, income and transfer.
 */
public class PersonalWritePagerAdapter extends FragmentPagerAdapter {

    /**
     * Held as given, not copied, so changing the array after construction changes what later
     * getItem calls return. A null array fails on first use.
     */
    private final Fragment[] fragments;

    public PersonalWritePagerAdapter(FragmentManager fm, Fragment[] fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        // No bounds check is made: a position outside 0 to length-1 throws
        // ArrayIndexOutOfBoundsException.
        return fragments[position];
    }

    @Override
    public int getCount() {
        return fragments.length;
    }
}
