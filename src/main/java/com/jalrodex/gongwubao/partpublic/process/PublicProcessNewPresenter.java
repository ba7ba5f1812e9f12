/*
 * Runs the two network calls behind the flow screen: saving a flow and fetching one for editing.
 * Each shows progress, hides it on success or failure, and only then calls back into the view.
 */
package com.jalrodex.gongwubao.partpublic.process;

import android.text.TextUtils;

import com.jalrodex.common.network.NetworkCallback;
import com.jalrodex.common.presenter.BasePresenter;

import java.util.HashMap;
import java.util.Map;

public class PublicProcessNewPresenter extends BasePresenter<IPublicProcessNewView> {

    /**
     * flowInfo is the JSON step list built by the activity. flowId and bookId are sent only when
     * non-empty.
     */
    public void submit(String flowName, String flowInfo, String flowId, String bookId) {
        showProgress();
        Map<String, String> params = new HashMap<>();
        params.put("flowName", flowName);
        params.put("flowInfo", flowInfo);
        if (!TextUtils.isEmpty(flowId)) {
            params.put("flowId", flowId);
        }
        if (!TextUtils.isEmpty(bookId)) {
            params.put("bookId", bookId);
        }
        networkRequest.get("https://app.service.example/flow/create", params, true, new NetworkCallback() {
            @Override
            protected void onSuccess(Object response) {
                hideProgress();
                // Whether flowId was given decides whether the view hears of a new flow or an
                // edit, since both go to the same request.
                if (TextUtils.isEmpty(flowId)) {
                    getView().onCreateSuc();
                }else {
                    getView().onEditSuc();
                }
            }

            @Override
            protected void onFail(int code, String message) {
                hideProgress();
                getView().onError(code, message);
            }
        });
    }

    /**
     * flowId is always sent, because the activity calls this only when it is non-empty; bookId is
     * optional.
     */
    public void loadData(String flowId, String bookId) {
        showProgress();
        Map<String, String> params = new HashMap<>();
        params.put("flowId", flowId);
        if (!TextUtils.isEmpty(bookId)) {
            params.put("bookId", bookId);
        }
        networkRequest.get("https://app.service.example/flow/detail", params, true, new NetworkCallback<PublicProcessDetailBean>() {
            @Override
            protected void onSuccess(PublicProcessDetailBean response) {
                hideProgress();
                getView().onLoadData(response);
            }

            @Override
            protected void onFail(int code, String message) {
                hideProgress();
                getView().onError(code, message);
            }
        });
    }
}
