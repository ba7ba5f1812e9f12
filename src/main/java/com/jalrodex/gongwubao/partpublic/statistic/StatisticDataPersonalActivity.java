/*
 * Requests bar chart data for personal bill statistics, using the same stType, chartType and url
 * values as the personal list screen. refreshBarData builds the filters list the same way: a fully
 * selected group collapses to its "all" entry, and a group under its minimum shows a toast and
 * stops the request. The filters are serialised with Gson and passed to loadChartBarData together
 * with the year and month chosen by their position indexes.
 */
package com.jalrodex.gongwubao.partpublic.statistic;

import android.widget.Toast;

import com.google.gson.Gson;
import com.jalrodex.common.util.XMToast;
import com.jalrodex.gongwubao.base.statistic.StatisticDataActivity;

public class StatisticDataPersonalActivity extends StatisticDataActivity {

    @Override
    protected void onResetParameters() {
        initYearArray(2000);

        // 账单统计 - 个人
        stType = "1";
        chartType = "1";
        url = "https://app.billing.example/bill_statistic";
    }

    @Override
    protected void refreshBarData() {
        // filters is cleared before validation, so an early return leaves it holding only the
        // groups added before the failing one.
        filters.clear();
        if (filtersMember != null) {
            // Selecting all options, for example 3 of 3 statuses, replaces the list with the
            // single "all" value.
            if (filtersMemberList.size() == maxMember) {
                filtersMemberList.clear();
                filtersMemberList.add(allMember);
            } else if (filtersMemberList.size() < minMember) {
                XMToast.makeText(typeMember + "至少选择" + minMember + "个", Toast.LENGTH_SHORT).show();
                return;
            }
            filters.add(filtersMemberList);
        }
        if (filtersInOut != null) {
            if (filtersInOutList.size() == maxInOut) {
                filtersInOutList.clear();
                filtersInOutList.add(allInOut);
            } else if (filtersInOutList.size() < minInOut) {
                XMToast.makeText(typeInOut + "至少选择" + minInOut + "个", Toast.LENGTH_SHORT).show();
                return;
            }
            filters.add(filtersInOutList);
        }
        if (filtersStatus != null) {
            if (filtersStatusList.size() == maxStatus) {
                filtersStatusList.clear();
                filtersStatusList.add(allStatus);
            } else if (filtersStatusList.size() < minStatus) {
                XMToast.makeText(typeStatus + "至少选择" + minStatus + "个", Toast.LENGTH_SHORT).show();
                return;
            }
            filters.add(filtersStatusList);
        }

        // 内容请求
        presenter.loadChartBarData(stType, chartType, yearArray[yearPosition], monthArray[monthPosition], new Gson().toJson(filters), url);
    }

}
