/*
 * Statistics screen for public-account management that turns the member, in/out and status
 * selections into a filter list and requests chart list data for the chosen year and month. Bar
 * and pie refreshes both route into the same list load, and paging reuses the filters and period
 * of the last accepted refresh. onResetParameters fixes the request type, chart type, endpoint and
 * the link used from the bar chart.
 */
package com.jalrodex.gongwubao.partpublic.manage.statistic;

import android.widget.Toast;

import com.google.gson.Gson;
import com.jalrodex.common.util.XMToast;
import com.jalrodex.gongwubao.base.statistic.StatisticActivity;

public class PublicManageStatisticActivity extends StatisticActivity {

    @Override
    protected void onResetParameters() {
        initYearArray(2000);
        stType = "2";
        chartType = "1";
        chartBarLink = "jalrodex://publicManageStatisticData";
        url = "https://app.company.example/bill_statistic";
    }

    @Override
    protected void refreshBarData() {
        refreshListData();
    }

    @Override
    protected void refreshPieData() {
        refreshListData();

    }

    @Override
    protected void refreshListData() {

        // filters is rebuilt on every call. loadDataMore sends filters as this method left it, so
        // paging reuses the groups from the latest refresh.
        // Check every group before touching filters, so a rejected refresh keeps the previous filters.
        if (belowMinimum(filtersMember, filtersMemberList, maxMember, minMember, typeMember)
                || belowMinimum(filtersInOut, filtersInOutList, maxInOut, minInOut, typeInOut)
                || belowMinimum(filtersStatus, filtersStatusList, maxStatus, minStatus, typeStatus)) {
            return;
        }
        filters.clear();
        // When every option is selected, send only the "all" entry
        if (filtersMember != null) {
            // A full selection is rewritten in place: with maxMember 3 and all three picked,
            // filtersMemberList becomes the single allMember entry, and the base class's selection
            // list keeps that form afterwards.
            if (filtersMemberList.size() == maxMember) {
                filtersMemberList.clear();
                filtersMemberList.add(allMember);
            } else if (filtersMemberList.size() < minMember) {
                XMToast.makeText(typeMember + "至少选择" + minMember + "个", Toast.LENGTH_SHORT).show();
                return;
            }
            // Groups are appended in member, in/out, status order, and a group whose filter view
            // is null is left out entirely, so positions in the JSON array depend on which groups
            // exist.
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

        // Year and month come from the arrays at the current picker positions; filters is
        // serialised by Gson into a JSON array with one entry per included group.
        presenter.loadListData(
                stType,
                chartType,
                yearArray[yearPosition],
                monthArray[monthPosition],
                new Gson().toJson(filters),
                url);
    }

    @Override
    protected void loadDataMore() {
        // Unlike loadListData, loadListDataMore takes url as its first argument.
        presenter.loadListDataMore(
                url,
                stType,
                chartType,
                yearArray[yearPosition],
                monthArray[monthPosition], new Gson().toJson(filters));
    }

    @Override
    protected void setCurrentTitle() {
        setTitle("统计");
    }
}
