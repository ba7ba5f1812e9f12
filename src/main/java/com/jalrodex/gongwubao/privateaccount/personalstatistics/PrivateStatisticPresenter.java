/*
 * Loads the private bill statistics for a year, month and chart type, optionally narrowed by a
 * JSON filters string, and hands the result to the attached view. A progress indicator is shown
 * before the request and hidden on both success and failure, before the view's onLoadSuccess or
 * onError is called.
 */
package com.jalrodex.gongwubao.privateaccount.personalstatistics;

import android.text.TextUtils;

import com.jalrodex.common.network.NetworkCallback;
import com.jalrodex.common.presenter.BasePresenter;
import com.jalrodex.gongwubao.privateaccount.personalstatistics.histogram.PrivateHistogramBean;

import java.util.HashMap;

public class PrivateStatisticPresenter extends BasePresenter<IPrivateStatisticView> {


    public void requestStatisticData(String pyear, String pmonth, String chartType, String filters) {
        showProgress();
        HashMap<String, String> params = new HashMap<>();
        params.put("year", pyear);
        params.put("month", pmonth);
        params.put("chartType", chartType);
        // Null or empty filters are left out of the query, as with the activity's first load.
        if (!TextUtils.isEmpty(filters)) {
            params.put("filters", filters);
        }
        networkRequest.get("https://backend.example/private_bill_statistic", params, true,
                new NetworkCallback<PrivateHistogramBean>() {
                    @Override
                    protected void onSuccess(PrivateHistogramBean o) {
                        hideProgress();
                        getView().onLoadSuccess(o, true);
                    }

                    @Override
                    protected void onFail(int i, String s) {
                        hideProgress();
                        getView().onError(i, s);
                    }
                });

    }

}
