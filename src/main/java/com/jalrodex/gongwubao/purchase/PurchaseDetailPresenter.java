/*
 * Sends purchase-order requests for a detail screen and reports each outcome to the attached
 * IPurchaseDetailView. Every method follows the same pattern: show progress, build a string
 * parameter map, issue a GET through the inherited networkRequest, then in either callback hide
 * progress before calling the view. A successful detail load hands the PurchaseDetailBean to
 * onLoadSuccess; cancel, close and delete ignore the response body and only call cancelSuc,
 * closeSuc or deleteSuc. Failures go to the view's onError with the server code and message.
 */
package com.jalrodex.gongwubao.purchase;

import com.jalrodex.common.network.NetworkCallback;
import com.jalrodex.common.presenter.BasePresenter;

import java.util.HashMap;

/**
 * @desc PurchaseDetailPresenter
 */
public class PurchaseDetailPresenter extends BasePresenter<IPurchaseDetailView> {

    public PurchaseDetailPresenter() {
    }

    /**
     * 请求采购单详情
     */
    public void requestPurchaseDetail(String pruchaseId) {
        // Progress is shown before the request and hidden first thing in both callbacks, so each
        // request pairs one show with one hide.
        showProgress();
        HashMap<String, String> params = new HashMap<>();
        params.put("purchaseId", pruchaseId);
        // The callback is typed with PurchaseDetailBean, so onSuccess receives the detail object
        // rather than untyped data.
        networkRequest.get("http://app.backend.example/gongwubao_purchase/detail", params, true, new NetworkCallback<PurchaseDetailBean>() {

            @Override
            protected void onSuccess(PurchaseDetailBean bean) {
                hideProgress();
                // The detail is always reported with isRefresh set to true.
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
     * 取消采购单
     */
    public void requestCancel(String purchaseId,String reason){
        showProgress();
        HashMap<String, String> params = new HashMap<>();
        params.put("purchaseId", purchaseId);
        params.put("cancelReason", reason);
        // The untyped callback leaves the response body unused; reaching onSuccess is all the view
        // is told.
        networkRequest.get("http://app.backend.example/gongwubao_purchase/cancel", params, true, new NetworkCallback() {
            @Override
            protected void onSuccess(Object data) {
                hideProgress();
                getView().cancelSuc();
            }

            @Override
            protected void onFail(int code, String msg) {
                hideProgress();
                getView().onError(code, msg);
            }
        });
    }

    /**
     * Sends the order id together with the given password, and calls closeSuc on success.
     */
    public void requestClose(String purchaseId,String pwd){
        showProgress();
        HashMap<String, String> params = new HashMap<>();
        params.put("purchaseId", purchaseId);
        params.put("password", pwd);
        networkRequest.get("http://app.backend.example/gongwubao_purchase/close", params, true, new NetworkCallback() {
            @Override
            protected void onSuccess(Object data) {
                hideProgress();
                getView().closeSuc();
            }

            @Override
            protected void onFail(int code, String msg) {
                hideProgress();
                getView().onError(code, msg);
            }
        });
    }

    /**
     * Same request shape as requestClose, differing only in the endpoint and in deleteSuc being
     * called on success.
     */
    public void requestDelete(String purchaseId,String pwd){
        showProgress();
        HashMap<String, String> params = new HashMap<>();
        params.put("purchaseId", purchaseId);
        params.put("password", pwd);
        networkRequest.get("http://app.backend.example/gongwubao_purchase/delete", params, true, new NetworkCallback() {
            @Override
            protected void onSuccess(Object data) {
                hideProgress();
                getView().deleteSuc();
            }

            @Override
            protected void onFail(int code, String msg) {
                hideProgress();
                getView().onError(code, msg);
            }
        });
    }


}
