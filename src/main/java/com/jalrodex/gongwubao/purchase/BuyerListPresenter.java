/*
 * Loads the purchase list page by page, keeping paging state in the inherited isEnd and wp fields.
 * requestPurchaseList fetches the first page with a progress indicator. requestPurchaseListMore
 * sends the saved wp back to get the next page, without progress. Each success passes the page to
 * the view, then stores that page's end flag and wp for the next call.
 */
package com.jalrodex.gongwubao.purchase;

import com.jalrodex.common.network.NetworkCallback;
import com.jalrodex.common.presenter.BasePresenter;

import java.util.HashMap;

public class BuyerListPresenter extends BasePresenter<IBuyerListView> {
    public void requestPurchaseList(String status) {
        showFirstProgress();
        HashMap<String, String> params = new HashMap<>();
        params.put("status", status);
        networkRequest.get("http://app.shop.example/gongwubao_purchase/list", params, true, new NetworkCallback<PurchaseListBean>() {
            @Override
            protected void onSuccess(PurchaseListBean bean) {
                hideProgress();
                getView().onLoadSuccess(bean, true);
                isEnd = bean.getPurchases().isIsEnd();
                wp = bean.getPurchases().getWp();
            }

            @Override
            protected void onFail(int code, String message) {
                hideProgress();
                getView().onError(code, message);
            }
        });
    }

    public void requestPurchaseListMore(String Status) {
        HashMap<String, String> params = new HashMap<>();
        // wp is the value saved by the previous success, so this call depends on a first page
        // having loaded.
        params.put("wp", wp);
        params.put("status", Status);
        networkRequest.get("http://app.shop.example/gongwubao_purchase/list", params, true, new NetworkCallback<PurchaseListBean>() {
            @Override
            protected void onSuccess(PurchaseListBean bean) {
                getView().onLoadSuccess(bean, false);
                isEnd = bean.getPurchases().isIsEnd();
                wp = bean.getPurchases().getWp();
            }

            @Override
            protected void onFail(int code, String message) {
                getView().onError(code, message);
            }
        });
    }
}
