/*
 * Builds query maps for the statistics screens, fetches a StatisticBean with networkRequest.get
 * and passes the result or the error to the attached IStatisticView. Bar-chart and list loads send
 * stType, year, month and chartType, plus filters when it is non-empty; the pie load sends no
 * parameters and uses only the URL. List loads store the response's wp and isEnd in the inherited
 * fields, and loadListDataMore sends the stored wp, so loadListData must succeed first to start
 * the cursor. The first-page list result is sent with true and later pages with false.
 */
package com.jalrodex.gongwubao.base.statistic;

import android.text.TextUtils;

import com.jalrodex.common.network.NetworkCallback;
import com.jalrodex.common.presenter.BasePresenter;

import java.util.HashMap;
import java.util.Map;

/**
 * 原生账单
 */

public class StatisticPresenter extends BasePresenter<IStatisticView> {

    /**
     * 获取柱状图数据
     */
    public void loadChartBarData(String stType, String chartType, String year, String month, String filters, String url) {
        showProgress();
        Map<String, String> params = new HashMap<>();
        params.put("stType", stType);
        params.put("year", year);
        params.put("month", month);
        params.put("chartType", chartType);
        if (!TextUtils.isEmpty(filters)) {
            params.put("filters", filters);
        }
        networkRequest.get(url, params, true, new NetworkCallback<StatisticBean>() {
            @Override
            protected void onSuccess(StatisticBean response) {
                hideProgress();
                getView().onLoadChartBarDataSuc(response);
            }

            @Override
            protected void onFail(int code, String err) {
                hideProgress();
                getView().onError(code, err);
            }
        });
    }

    /**
     * 获取饼状图数据
     */
    public void loadChartPieData(String url) {
        // Uses showFirstProgress instead of showProgress; both callbacks still end it with
        // hideProgress.
        showFirstProgress();
        Map<String, String> params = new HashMap<>();
        networkRequest.get(url, params, true, new NetworkCallback<StatisticBean>() {
            @Override
            protected void onSuccess(StatisticBean response) {
                hideProgress();
                getView().onLoadChartPieDataSuc(response);
            }

            @Override
            protected void onFail(int code, String err) {
                hideProgress();
                getView().onError(code, err);
            }
        });
    }

    /**
     * 获取列表数据-第一次刷新
     */
    public void loadListData(String stType, String chartType,String year, String month, String filters,String url) {
        showProgress();
        Map<String, String> params = new HashMap<>();
        params.put("stType", stType);
        params.put("year", year);
        params.put("month", month);
        params.put("chartType",chartType);
        if(!TextUtils.isEmpty(filters)){
            params.put("filters",filters);
        }
        networkRequest.get(url, params, true, new NetworkCallback<StatisticBean>() {
            @Override
            protected void onSuccess(StatisticBean response) {
                hideProgress();
                // The view gets the response before wp and isEnd are updated from it.
                getView().onLoadListDataSuc(response, true);
                wp = response.getWp();
                isEnd = response.isIsEnd();
            }

            @Override
            protected void onFail(int code, String err) {
                hideProgress();
                getView().onError(code, err);
            }
        });
    }


    /**
     * 获取列表数据-load more
     */
    public void loadListDataMore(String url,String stType, String chartType, String year, String month, String filters) {
        // No progress is shown for paging, and neither callback calls hideProgress.
        Map<String, String> params = new HashMap<>();
        // Before any list load wp may still be unset; HashMap accepts null values.
        params.put("wp", wp);
        params.put("stType", stType);
        params.put("year", year);
        params.put("month", month);
        params.put("chartType", chartType);
        if (!TextUtils.isEmpty(filters)) {
            params.put("filters", filters);
        }
        // The URL is the first parameter here, unlike loadListData where it is the last.
        networkRequest.get(url, params, true, new NetworkCallback<StatisticBean>() {
            @Override
            protected void onSuccess(StatisticBean response) {
                getView().onLoadListDataSuc(response, false);
                wp = response.getWp();
                isEnd = response.isIsEnd();
            }

            @Override
            protected void onFail(int code, String err) {
                getView().onError(code, err);
            }
        });
    }
}
