/*
 * Loads bill statistics for the table fragment in pages. requestStatisticData fetches the first
 * page and requestStatisticDataMore fetches the following ones. Both send year, month and chart
 * type, and add min and filters only when they are non-empty. On success both save the response's
 * end flag and wp cursor in inherited presenter state before handing the bean to the view. The
 * more request also sends the saved wp, so it depends on an earlier response having set it.
 */
package com.jalrodex.gongwubao.privateaccount.personalstatistics.tabledis;

import android.text.TextUtils;

import com.jalrodex.common.network.NetworkCallback;
import com.jalrodex.common.presenter.BasePresenter;

import java.util.HashMap;

public class PrivateTableDisPresenter extends BasePresenter<IPrivateTableDisView>{

    public void requestStatisticData(String year, String month, String chartType, String min, String filters) {
        showFirstProgress();
        HashMap<String, String> params = new HashMap<>();
        params.put("year", year);
        params.put("month", month);
        params.put("chartType", chartType);
        // TextUtils.isEmpty treats null and "" alike, so either one omits the key.
        if (!TextUtils.isEmpty(min)){
            params.put("min", min);
        }
        if (!TextUtils.isEmpty(filters)){
            params.put("filters", filters);
        }

        networkRequest.get("https://app.host.example/private_bill_statistic", params, true, new NetworkCallback<PrivateTableBean>() {
            @Override
            protected void onSuccess(PrivateTableBean data) {
                hideProgress();
                // isEnd gates further pull-ups in the fragment; wp is sent back by the next page
                // request.
                isEnd = data.isIsEnd();
                wp = data.getWp();
                getView().onLoadSuccess(data, true);
            }

            @Override
            protected void onFail(int code, String msg) {
                hideProgress();
                getView().onError(code, msg);
            }
        });
    }

    public void requestStatisticDataMore(String year, String month, String chartType, String min, String filters) {
        HashMap<String, String> params = new HashMap<>();
        params.put("year", year);
        params.put("month", month);
        params.put("chartType", chartType);
        // Cursor returned by the previous response, echoed back to get the next page.
        params.put("wp", wp);
        if (!TextUtils.isEmpty(min)){
            params.put("min", min);
        }
        if (!TextUtils.isEmpty(filters)){
            params.put("filters", filters);
        }

        networkRequest.get("https://app.host.example/private_bill_statistic", params, true, new NetworkCallback<PrivateTableBean>() {
            @Override
            protected void onSuccess(PrivateTableBean data) {
                hideProgress();
                isEnd = data.isIsEnd();
                wp = data.getWp();
                getView().onLoadSuccess(data, false);
            }

            @Override
            protected void onFail(int code, String msg) {
                hideProgress();
                getView().onError(code, msg);
            }
        });
    }
}
