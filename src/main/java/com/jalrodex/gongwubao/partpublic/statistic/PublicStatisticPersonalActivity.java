/*
 * Configures the shared statistic screen for personal bill statistics and sends bar, pie and list
 * refreshes through one list request. onResetParameters fills stType, chartType, chartBarLink and
 * url, which every later request reads. refreshListData checks the member, in/out and status
 * selections, rebuilds the shared filters list and sends it to the presenter as JSON. loadDataMore
 * reuses whatever filters the last refreshListData left behind, so a list refresh has to run
 * before paging.
 */
package com.jalrodex.gongwubao.partpublic.statistic;

import android.widget.Toast;


import com.google.gson.Gson;
import com.jalrodex.common.util.XMToast;
import com.jalrodex.gongwubao.base.statistic.StatisticActivity;

/**
 * 作用：公共统计 - 个人
 * <p>
 * 说明：引用自StatisticActivity
 */
public class PublicStatisticPersonalActivity extends StatisticActivity {

    @Override
    protected void onResetParameters() {
        initYearArray(2000);

        // 账单统计 - 个人
        stType = "1";
        chartType = "1";
        chartBarLink = "jalrodex://statisticDataPersonal";
        url = "https://app.billing.example/bill_statistic";
    }

    @Override
    protected void refreshBarData() {
        // Bar data is not fetched separately here; it reloads the list with the current filters.
        refreshListData();
    }

    @Override
    protected void refreshPieData() {
        // Pie data also goes through the list request.
        refreshListData();
    }

    @Override
    protected void refreshListData() {
        // If any group fails belowMinimum, the method returns before filters is cleared, so the
        // previous filters remain.
        if (belowMinimum(filtersMember, filtersMemberList, maxMember, minMember, typeMember)
                || belowMinimum(filtersInOut, filtersInOutList, maxInOut, minInOut, typeInOut)
                || belowMinimum(filtersStatus, filtersStatusList, maxStatus, minStatus, typeStatus)) {
            return;
        }
        filters.clear();
        if (filtersMember != null) {
            // When every option in a group is selected, the selection list itself is changed to
            // hold only the "all" entry. For example, 4 of 4 members becomes [allMember].
            if (filtersMemberList.size() == maxMember) {
                filtersMemberList.clear();
                filtersMemberList.add(allMember);
            } else if (filtersMemberList.size() < minMember) {
                XMToast.makeText(typeMember + "至少选择" + minMember + "个", Toast.LENGTH_SHORT).show();
                return;
            }
            // Groups are added in a fixed order: member, then in/out, then status. A group whose
            // filter is null is left out.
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
        presenter.loadListData(stType, chartType, yearArray[yearPosition], monthArray[monthPosition], new Gson().toJson(filters), url);
    }

    @Override
    protected void loadDataMore() {
        // The argument order differs from loadListData because url comes first. The filters come
        // from the last refreshListData.
        presenter.loadListDataMore(url, stType, chartType, yearArray[yearPosition], monthArray[monthPosition], new Gson().toJson(filters));
    }

    @Override
    protected void setCurrentTitle() {
        setTitle("统计");
    }

}
