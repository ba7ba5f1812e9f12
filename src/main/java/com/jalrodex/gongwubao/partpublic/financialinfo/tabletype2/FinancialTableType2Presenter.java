/*
 * Builds the balance query from the activity's date range and search key, shows progress, and
 * makes one GET request. On either success or failure, progress is hidden before the result goes
 * to the view.
 */
package com.jalrodex.gongwubao.partpublic.financialinfo.tabletype2;

import android.text.TextUtils;

import com.jalrodex.common.network.NetworkCallback;
import com.jalrodex.common.presenter.BasePresenter;

import java.util.HashMap;

public class FinancialTableType2Presenter extends BasePresenter<IFinancialTableType2View> {
    public void requestData(String fromDate, String toDate, String key) {
        showProgress();

        HashMap<String, String> params = new HashMap<>();
        params.put("fromDate", fromDate);
        params.put("toDate", toDate);

        // Null and empty keys both become an empty subjectKey, so the parameter is sent on every
        // request.
        if (TextUtils.isEmpty(key)) {
            params.put("subjectKey", "");
        } else {
            params.put("subjectKey", key);
        }

        networkRequest.get("https://api.example/accounting_statement/balance", params, true, new NetworkCallback<FinancialTableType2Bean>() {
            @Override
            protected void onSuccess(FinancialTableType2Bean response) {
                // Progress is hidden on both the success and failure paths before the view is
                // called.
                hideProgress();
                getView().onLoadSuccess(response, true);
            }

            @Override
            protected void onFail(int errorCode, String message) {
                hideProgress();
                getView().onError(errorCode, message);
            }
        });
    }
}
