/*
 * Drives the private-account statistics screen. It sets a fixed year range, the statistic and
 * chart types, the landscape link and the endpoint, then turns the member, in/out and status
 * selections into a JSON filter list for the presenter. Bar, pie and list refreshes all go through
 * refreshListData. loadDataMore reuses the filters built by the last refresh, so a refresh must
 * run before more pages are requested.
 */
package com.jalrodex.gongwubao.privateaccount.newprivatestatistic;

import android.widget.Toast;

import com.google.gson.Gson;
import com.jalrodex.common.route.UriDispatcher;
import com.jalrodex.common.util.XMToast;
import com.jalrodex.gongwubao.base.statistic.StatisticActivity;

public class NewPrivateStatisticActivity extends StatisticActivity {

    /**
     * Endpoint for the first page and for later pages, set in onResetParameters.
     */
    private String url;

    @Override
    protected void onResetParameters() {
        initYearArray(2000);
        stType = "1";
        chartType = "1";
        chartBarLink = "jalrodex://privateStatisticLandScape";
        url = "https://api.example/private_bill_statistic";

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
        // Returns before filters is touched when any group fails the inherited minimum check, so
        // loadDataMore keeps the previous filters.
        if (belowMinimum(filtersMember, filtersMemberList, maxMember, minMember, typeMember)
                || belowMinimum(filtersInOut, filtersInOutList, maxInOut, minInOut, typeInOut)
                || belowMinimum(filtersStatus, filtersStatusList, maxStatus, minStatus, typeStatus)) {
            return;
        }
        filters.clear();
        if (filtersMember != null) {
            // Choosing every option is sent as the single all value: if maxMember is 4 and all 4
            // are picked, the list shrinks to one entry. The list itself is edited, so the
            // selection held by the base class changes too.
            if (filtersMemberList.size() == maxMember) {//多选但选择所有时
                filtersMemberList.clear();
                filtersMemberList.add(allMember);
            } else if (filtersMemberList.size() < minMember) {
                XMToast.makeText(typeMember + "至少选择" + minMember + "个", Toast.LENGTH_SHORT).show();
                return;
            }
            // The list object itself goes into filters, so later edits to it show up in filters
            // until the next refresh.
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
        // filters is sent as a JSON list of lists, one per group that is present, in member,
        // in/out, status order.
        presenter.loadListData(stType, chartType,
                yearArray[yearPosition],
                monthArray[monthPosition],
                new Gson().toJson(filters),url);
    }

    @Override
    protected void loadDataMore() {
        // Takes the same values as loadListData, but the endpoint comes first here.
        presenter.loadListDataMore(url,stType, chartType, yearArray[yearPosition],
                monthArray[monthPosition],
                new Gson().toJson(filters));
    }

    @Override
    public void onError(int statusCode, String msg) {
        // 1002: login required
        if (statusCode == 1002) {
            UriDispatcher.getInstance().dispatch(this, "jalrodex://login");
        }
    }

    @Override
    protected void setCurrentTitle() {
        setTitle("统计");
    }

}
