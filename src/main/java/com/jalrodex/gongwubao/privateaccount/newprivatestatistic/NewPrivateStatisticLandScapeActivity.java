/*
 * Landscape chart screen for private-account statistics, set up with the same year range, types
 * and endpoint as the portrait screen. refreshBarData checks each filter group that is present and
 * collapses a full selection to its all value. It stops with a toast when too few options are
 * chosen, and otherwise sends the JSON filters to the presenter's bar chart load.
 */
package com.jalrodex.gongwubao.privateaccount.newprivatestatistic;

import android.widget.Toast;

import com.google.gson.Gson;
import com.jalrodex.common.util.XMToast;
import com.jalrodex.gongwubao.base.statistic.StatisticDataActivity;

public class NewPrivateStatisticLandScapeActivity extends StatisticDataActivity {

    @Override
    protected void onResetParameters() {
        initYearArray(2000);
        stType = "1";
        chartType = "1";
        // url is inherited from the base class here; this class does not declare it.
        url = "https://api.example/private_bill_statistic";
    }

    @Override
    protected void refreshBarData() {
        // Unlike the portrait screen, no separate minimum check runs before filters is cleared.
        filters.clear();
        if (filtersMember != null) {
            if (filtersMemberList.size() == maxMember) {//多选但选择所有时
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
        // Requests bar chart data rather than list data, with the endpoint as the last argument.
        presenter.loadChartBarData(stType, chartType,
                yearArray[yearPosition],
                monthArray[monthPosition],
                new Gson().toJson(filters),url);
    }
}
