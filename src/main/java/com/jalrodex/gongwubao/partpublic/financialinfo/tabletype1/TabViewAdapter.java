/*
 * Pager adapter that creates one FinancialTableFragment per statement page. It hands each fragment
 * its page data, its index, the statementId and the date. Tab titles come from each page's title.
 */
package com.jalrodex.gongwubao.partpublic.financialinfo.tabletype1;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.jalrodex.gongwubao.partpublic.financialinfo.tabletype1.financialsubitem.FinancialTableFragment;

import java.util.ArrayList;
import java.util.List;

public class TabViewAdapter extends FragmentPagerAdapter {

    private List<FinancialTableType1Bean.PagesBean> data;
    private String statementId;
    private String dateString;

    public TabViewAdapter(FragmentManager fm, List<FinancialTableType1Bean.PagesBean> data, String statementId, String dateString) {
        super(fm);
        // Copies the caller's list, so later changes to that list do not alter the pager. A null
        // list would throw in addAll.
        this.data = new ArrayList<>();
        this.data.addAll(data);
        this.statementId = statementId;
        this.dateString = dateString;
    }

    @Override
    public Fragment getItem(int position) {
        FinancialTableFragment fragment = new FinancialTableFragment();
        // The index is passed so the fragment can pick its own page out of a refreshed full
        // response.
        fragment.setData(data.get(position), position, statementId, dateString);
        return fragment;
    }

    @Override
    public int getCount() {
        return data == null ? 0 : data.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return data.get(position).getTitle();
    }
}
