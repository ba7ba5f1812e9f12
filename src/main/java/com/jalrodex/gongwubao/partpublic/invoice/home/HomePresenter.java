/*
 * Fetches the invoice entrance data with a parameterless GET and forwards it to IHomeView. The
 * progress shown before the request is hidden in both callbacks. A success is always reported with
 * isRefresh true, because this screen loads a single page and never appends.
 */
package com.jalrodex.gongwubao.partpublic.invoice.home;

import com.jalrodex.common.network.NetworkCallback;
import com.jalrodex.common.presenter.BasePresenter;

public class HomePresenter extends BasePresenter<IHomeView> {

    void load() {
        showProgress();
        networkRequest.get("https://app.invoice-service.example/invoice_invoice/invoice_entrance", null,
                true, new NetworkCallback<HomeBean>() {
                    @Override
                    protected void onSuccess(HomeBean result) {
                        hideProgress();
                        getView().onLoadSuccess(result, true);
                    }

                    @Override
                    protected void onFail(int code, String message) {
                        hideProgress();
                        getView().onError(code, message);
                    }
                });
    }
}
