/*
 * Sends the four network requests behind a company-binding screen and reports each outcome to the
 * attached IPublicManageCompanyView. Every method follows the same sequence: show progress, build
 * a parameter map keyed by applyId, issue a GET, then hide progress in either callback before
 * calling exactly one view method, so the progress indicator closes on success and failure alike.
 * loadData expects a PublicManageCompanyBean in the response, while cancel, refuse and agree
 * ignore the response body and only signal completion through their own view callback. All
 * failures go to the shared onError.
 */
package com.jalrodex.gongwubao.partpublic.manage.company;

import android.text.TextUtils;

import com.jalrodex.common.network.NetworkCallback;
import com.jalrodex.common.presenter.BasePresenter;

import java.util.HashMap;
import java.util.Map;

public class PublicManageCompanyPresenter extends BasePresenter<IPublicManageCompanyView> {

    public void loadData(String applyId) {
        showProgress();
        Map<String, String> params = new HashMap<>();
        // A null or empty applyId is left out of the map entirely, so the detail request is then
        // sent with no parameters rather than an empty value.
        if (!TextUtils.isEmpty(applyId)) {
            params.put("applyId", applyId);
        }
        networkRequest.get("https://service.example/book_bind/detail", params, true, new NetworkCallback<PublicManageCompanyBean>() {
            @Override
            protected void onSuccess(PublicManageCompanyBean response) {
                hideProgress();
                // Passes true as the refresh flag on every load; this presenter has no paging.
                getView().onLoadSuccess(response, true);
            }

            @Override
            protected void onFail(int code, String message) {
                hideProgress();
                getView().onError(code, message);
            }
        });
    }

    public void cancel(String applyId) {
        showProgress();
        Map<String, String> params = new HashMap<>();
        // Unlike loadData, applyId is put into the map unchecked, so a null or empty id is still
        // sent under this key.
        params.put("applyId", applyId);
        networkRequest.get("https://service.example/book_certify/cancel", params, true, new NetworkCallback() {
            @Override
            protected void onSuccess(Object data) {
                hideProgress();
                getView().onCancelSuc();
            }

            @Override
            protected void onFail(int code, String message) {
                hideProgress();
                getView().onError(code, message);
            }
        });
    }

    /**
     * Same request shape as cancel, differing only in endpoint and in calling onRefuseSuc on
     * success.
     */
    public void refuse(String applyId) {
        showProgress();
        Map<String, String> params = new HashMap<>();
        params.put("applyId", applyId);
        networkRequest.get("https://service.example/book_certify/refuse", params, true, new NetworkCallback() {
            @Override
            protected void onSuccess(Object data) {
                hideProgress();
                getView().onRefuseSuc();
            }

            @Override
            protected void onFail(int code, String message) {
                hideProgress();
                getView().onError(code, message);
            }
        });
    }

    /**
     * Same request shape as cancel, differing only in endpoint and in calling onAgreeSuc on
     * success.
     */
    public void agree(String applyId) {
        showProgress();
        Map<String, String> params = new HashMap<>();
        params.put("applyId", applyId);
        networkRequest.get("https://service.example/book_certify/accept", params, true, new NetworkCallback() {
            @Override
            protected void onSuccess(Object data) {
                hideProgress();
                getView().onAgreeSuc();
            }

            @Override
            protected void onFail(int code, String message) {
                hideProgress();
                getView().onError(code, message);
            }
        });
    }
}
