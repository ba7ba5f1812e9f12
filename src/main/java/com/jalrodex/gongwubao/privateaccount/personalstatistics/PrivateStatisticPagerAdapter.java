package com.jalrodex.gongwubao.privateaccount.personalstatistics;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.jalrodex.gongwubao.privateaccount.personalwrite.PersonalWritePagerAdapter;

/**
 * The pages of PrivateStatisticActivity: bar chart, pie chart and table.
 */
public class PrivateStatisticPagerAdapter extends PersonalWritePagerAdapter {

    /**
     * Passes the manager and the fragment array straight to the parent. Page i is therefore
     * fragments[i], and the page count is the array length.
     */
    public PrivateStatisticPagerAdapter(FragmentManager fm, Context context, Fragment[] fragments) {
        super(fm, fragments);
    }
}
