/*
 * Sends the three GET requests behind the history screen and passes the results back to the view.
 * Each method shows progress, builds its parameters and hides progress in both callbacks. A failed
 * history request is reported through applyHisFail instead of onError, which lets the activity
 * still go on to the current flow.
 */
package com.jalrodex.gongwubao.approval;

import android.text.TextUtils;

import com.jalrodex.common.network.NetworkCallback;
import com.jalrodex.common.presenter.BasePresenter;
import com.jalrodex.gongwubao.purchase.UrgeBean;

import java.util.HashMap;

/**
 * 采购历史记录的地址处理
 */
public class ApprovalBuyHistoryPresenter extends BasePresenter<IApprovaBuyHistoryView> {


    /**
     * Type 1 sends the id as purchaseId and any other type sends it as writeoffId; the result
     * reaches the view with isCur set to true.
     */
    public void requestProgress(String url, String approvalId, int type) {
        showProgress();
        HashMap<String, String> params = new HashMap<>();
        if (type == 1) {
            params.put("purchaseId", approvalId);
        } else {
            params.put("writeoffId", approvalId);
        }
        networkRequest.get(url, params, true, new NetworkCallback<ApprovalBuyHisBean.FlowsBean>() {
            @Override
            protected void onSuccess(ApprovalBuyHisBean.FlowsBean bean) {
                hideProgress();
                getView().onLoadSuccess(bean, true);
            }

            @Override
            protected void onFail(int code, String message) {
                hideProgress();
                getView().onError(code, message);
            }
        });
    }

    /**
     * Uses the same parameter rule as requestProgress, but the response is parsed as a whole
     * ApprovalBuyHisBean holding a list of flows.
     */
    public void requestHis(String url, String approvalId, int type) {
        showProgress();
        HashMap<String, String> params = new HashMap<>();
        if (type == 1) {
            params.put("purchaseId", approvalId);
        } else {
            params.put("writeoffId", approvalId);
        }
        networkRequest.get(url, params, true, new NetworkCallback<ApprovalBuyHisBean>() {
            @Override
            protected void onSuccess(ApprovalBuyHisBean bean) {
                hideProgress();
                getView().applyHisSuc(bean);
            }

            @Override
            protected void onFail(int code, String message) {
                hideProgress();
                getView().applyHisFail();
            }
        });
    }

    /**
     * Only non-empty ids are added, so if both are empty the request goes out with no parameters;
     * failures go to onError.
     */
    public void requestUrge(String url, String purchaseId, String writeoffId) {
        showProgress();
        HashMap<String, String> params = new HashMap<>();
        if (!TextUtils.isEmpty(purchaseId)) {
            params.put("purchaseId", purchaseId);
        }
        if (!TextUtils.isEmpty(writeoffId)) {
            params.put("writeoffId", writeoffId);
        }
        networkRequest.get(url, params, true, new NetworkCallback<UrgeBean>() {
            @Override
            protected void onSuccess(UrgeBean bean) {
                hideProgress();
                getView().urgeSuc(bean);
            }

            @Override
            protected void onFail(int code, String message) {
                hideProgress();
                getView().onError(code,message);
            }
        });
    }
}
