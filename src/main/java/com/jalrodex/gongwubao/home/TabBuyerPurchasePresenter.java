/*
 * Fetches the two totals the buyer dashboard needs, with one request each, and reports both
 * through onLoadSuccess with a flag the view uses to tell them apart: true for purchase totals,
 * false for reimbursement totals. Each method shows progress before its request and hides it in
 * both the success and failure callbacks, so the indicator clears whichever way the call ends.
 */
package com.jalrodex.gongwubao.home;

import com.jalrodex.common.network.NetworkCallback;
import com.jalrodex.common.presenter.BasePresenter;

public class TabBuyerPurchasePresenter extends BasePresenter<ITabBuyerPurchaseView> {
    public void requestPurchaseTotal() {
        showProgress();
        networkRequest.get("http://server.example/gongwubao_purchase/totals", null, true, new NetworkCallback<BuyerTotalBean>() {
            @Override
            protected void onSuccess(BuyerTotalBean buyerTotalBean) {
                hideProgress();
                getView().onLoadSuccess(buyerTotalBean, true);
            }

            @Override
            protected void onFail(int code, String msg) {
                hideProgress();
                getView().onError(code, msg);
            }
        });
    }

    public void requestReimburseTotal() {
        showProgress();
        networkRequest.get("http://server.example/gongwubao_writeoff/totals", null, true, new NetworkCallback<BuyerTotalBean>() {
            @Override
            protected void onSuccess(BuyerTotalBean buyerTotalBean) {
                hideProgress();
                getView().onLoadSuccess(buyerTotalBean, false);
            }

            @Override
            protected void onFail(int code, String msg) {
                hideProgress();
                getView().onError(code, msg);
            }
        });
    }
}
