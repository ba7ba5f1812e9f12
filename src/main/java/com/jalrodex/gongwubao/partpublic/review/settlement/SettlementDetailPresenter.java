/*
 * Runs the detail screen's two network calls, each a GET carrying the checkId parameter: loadData
 * fetches the record and confirm settles it. Each call shows progress before the request and hides
 * it in both callbacks. It then forwards the result, or the error code and message, to the
 * attached view.
 */
package com.jalrodex.gongwubao.partpublic.review.settlement;

import android.text.TextUtils;

import com.jalrodex.common.network.NetworkCallback;
import com.jalrodex.common.presenter.BasePresenter;

import java.util.HashMap;
import java.util.Map;

public class SettlementDetailPresenter extends BasePresenter<ISettlementDetailView> {

    public void loadData(String url, String checkId) {
        showProgress();

        Map<String, String> params = new HashMap<>();
        params.put("checkId", checkId);
        networkRequest.get(url, params, true, new NetworkCallback<SettlementDetailBean>() {
            @Override
            protected void onSuccess(SettlementDetailBean response) {
                hideProgress();

                // Always passed as a refresh, since a detail load replaces the whole screen.
                getView().onLoadSuccess(response, true);
            }

            @Override
            protected void onFail(int errorCode, String message) {
                hideProgress();

                getView().onError(errorCode, message);
            }
        });
    }

    public void confirm(String url, String checkId, String password) {
        showProgress();

        Map<String, String> params = new HashMap<>();
        params.put("checkId", checkId);
        // The password is added only when non-empty; the detail screens pass null, so their
        // requests carry checkId alone.
        if(!TextUtils.isEmpty(password)){
            params.put("password", password);
        }
        networkRequest.get(url, params, true, new NetworkCallback<Object>() {
            @Override
            protected void onSuccess(Object response) {
                hideProgress();

                getView().onConfirmSuc();
            }

            @Override
            protected void onFail(int errorCode, String message) {
                hideProgress();

                getView().onError(errorCode, message);
            }
        });
    }

}
