/*
 * Feeds the reimbursement tab pager: position 0 returns a cached pending fragment and every other
 * position one cached approved fragment, each built on first request. Page count and titles come
 * from titleList, and each fragment receives the urls entry at its position as a "URL" argument.
 */
package com.jalrodex.gongwubao.approval;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

public class ApprovalStatePagerAdapter extends FragmentPagerAdapter {

    private List<String> titleList;

    private List<String> urls;
    private TabUnApprovalFragment unFragment;

    private TabHaveApprovaledFragment fragment;

    public ApprovalStatePagerAdapter(FragmentManager fm,List<String> titleList,List<String> urls) {

        super(fm);

        this.titleList = titleList;
        this.urls = urls;
    }

    @Override
    public Fragment getItem(int position) {
        if (position==0) {
            if (unFragment == null) {
                unFragment = new TabUnApprovalFragment();
            }
            // Only emptiness of urls is checked, so it must hold an entry for each requested
            // position or get throws IndexOutOfBoundsException.
            if (urls != null && urls.size() > 0) {
                Bundle arg = new Bundle();
                arg.putString("URL",urls.get(position));
                unFragment.setArguments(arg);
            }
            return unFragment;

        } else {
            if (fragment == null) {
                fragment = new TabHaveApprovaledFragment();
            }
            if (urls != null && urls.size() > 0) {
                Bundle arg = new Bundle();

                arg.putString("URL",urls.get(position));
                fragment.setArguments(arg);
            }
            return fragment;
        }

    }

    @Override
    public int getCount() {

        // titleList must be non-null; its size alone sets how many pages exist.
        return titleList.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {

        return titleList.get(position);
    }

}
