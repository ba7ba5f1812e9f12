/*
 * Loads the two commodity lists for the goods picker, the recently used items and the full
 * catalogue. Each request shows progress, hides it on success or failure, and then forwards the
 * result to the view: the recent list to onLoadSuccess, the catalogue to onLoadAllSuccess, and
 * failures to onError.
 */
package com.jalrodex.gongwubao.partpublic.invoice.goodslist;

import com.jalrodex.common.network.NetworkCallback;
import com.jalrodex.common.presenter.BasePresenter;

public class GoodsListPresenter extends BasePresenter<IGoodsListView> {

    public void requestHostoryData() {

        showProgress();

        networkRequest.get("https://app.invoice-service.example/invoice_commodity/recents", null,
                true, new NetworkCallback<GoodsListBean>() {
                    @Override
                    protected void onSuccess(GoodsListBean data) {

                        hideProgress();

                        // The cacheReturned flag is always passed as false from here.
                        getView().onLoadSuccess(data, false);
                    }

                    @Override
                    protected void onFail(int errorCode, String msg) {

                        hideProgress();

                        getView().onError(errorCode, msg);
                    }
                });
    }

    public void requestAllData() {

        showProgress();

        networkRequest.get("https://app.invoice-service.example/invoice_commodity/commodities", null,
                true, new NetworkCallback<GoodsListBean>() {
                    @Override
                    protected void onSuccess(GoodsListBean data) {

                        hideProgress();

                        // Routed to a separate callback so the view can store the catalogue
                        // without replacing the recent list.
                        getView().onLoadAllSuccess(data, false);
                    }

                    @Override
                    protected void onFail(int errorCode, String msg) {

                        hideProgress();

                        getView().onError(errorCode, msg);
                    }
                });
    }
}
