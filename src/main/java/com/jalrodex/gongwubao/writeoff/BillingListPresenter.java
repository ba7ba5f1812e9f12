/*
 * Loads the bill list page by page for IBillingListView, keeping paging state in two inherited
 * fields, isEnd and wp, both overwritten from every successful response. requestCheckList starts
 * over without a wp and reports a refresh; requestCheckListMore sends the last wp back and reports
 * an append. A first-page call must therefore succeed before a more-call has a wp to send.
 */
package com.jalrodex.gongwubao.writeoff;

import com.jalrodex.common.network.NetworkCallback;
import com.jalrodex.common.presenter.BasePresenter;

import java.util.HashMap;

/**
 * @desc BillingListPresenter
 */
public class BillingListPresenter extends BasePresenter<IBillingListView> {

    public BillingListPresenter() {
    }

    public void requestCheckList(String state) {
        showFirstProgress();
        HashMap<String, String> params = new HashMap<>();
        params.put("isConfirmed",state);
        networkRequest.get("http://app.backend.example/gongwubao_check/list", params, true, new NetworkCallback<BillingListBean>() {
            @Override
            protected void onSuccess(BillingListBean bean) {
                hideProgress();
                isEnd = bean.getChecks().isIsEnd();
                wp = bean.getChecks().getWp();
                getView().onLoadSuccess(bean, true);
            }

            @Override
            protected void onFail(int code, String msg) {
                hideProgress();
                getView().onError(code, msg);
            }
        });
    }

    public void requestCheckListMore(String state) {
        showProgress();
        HashMap<String, String> params = new HashMap<>();
        params.put("isConfirmed", state);
        // Sends back the wp saved from the previous response, so successive more-calls continue
        // from it.
        params.put("wp", wp);
        networkRequest.get("http://app.backend.example/gongwubao_check/list", params, true, new NetworkCallback<BillingListBean>() {
            @Override
            protected void onSuccess(BillingListBean bean) {
                hideProgress();
                isEnd = bean.getChecks().isIsEnd();
                wp = bean.getChecks().getWp();
                // false makes the activity append this page to the adapter rather than replace the
                // list.
                getView().onLoadSuccess(bean, false);
            }

            @Override
            protected void onFail(int code, String msg) {
                hideProgress();
                getView().onError(code, msg);
            }
        });
    }
}
