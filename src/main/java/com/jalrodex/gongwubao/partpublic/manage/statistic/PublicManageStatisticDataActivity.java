/*
 * Chart-data screen for public-account management that validates the member, in/out and status
 * selections, rewrites full selections to their "all" entry, and requests bar chart data for the
 * chosen year and month from the same bill statistics endpoint.
 */
package com.jalrodex.gongwubao.partpublic.manage.statistic;

import android.widget.Toast;

import com.google.gson.Gson;
import com.jalrodex.common.util.XMToast;
import com.jalrodex.gongwubao.base.statistic.StatisticDataActivity;

public class PublicManageStatisticDataActivity extends StatisticDataActivity {

    @Override
    protected void onResetParameters() {
        initYearArray(2000);
        stType = "2";
        chartType = "1";
        url = "https://app.company.example/bill_statistic";
    }

    @Override
    protected void refreshBarData() {

        // Here filters is cleared before any group is checked, so when a later group is below its
        // minimum the method returns with filters holding only the groups already added.
        filters.clear();
        // When every option is selected, send only the "all" entry
        if (filtersMember != null) {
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

        // Only bar data is requested; filters goes out as a Gson JSON array of the included
        // groups, alongside the year and month at the picker positions.
        presenter.loadChartBarData(
                stType,
                chartType,
                yearArray[yearPosition],
                monthArray[monthPosition], new Gson().toJson(filters),
                url);
    }

}
