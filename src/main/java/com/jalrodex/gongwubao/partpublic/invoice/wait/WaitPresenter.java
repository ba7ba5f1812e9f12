/*
 * Calls the pending-invoice endpoints for WaitActivity. load fetches the first page with
 * first-load progress, loadMore fetches a further page through argsAddWp without progress, and
 * delete removes one item by id. The load callbacks pass the result to the view before saving
 * isEnd and wp. delete reports through onDeleteSuc or onError, and the activity then reloads.
 */
package com.jalrodex.gongwubao.partpublic.invoice.wait;

import com.jalrodex.common.network.NetworkCallback;
import com.jalrodex.common.presenter.BasePresenter;

import java.util.HashMap;
import java.util.Map;

class WaitPresenter extends BasePresenter<IWaitView> {

    void load() {
        // Uses showFirstProgress here, while delete uses showProgress.
        showFirstProgress();
        networkRequest.get("https://app.invoice-service.example/invoice_invoice/wait_invoices", null,
                true, new NetworkCallback<WaitBean>() {
                    @Override
                    protected void onSuccess(WaitBean result) {
                        hideProgress();
                        // The view is notified before isEnd and wp are updated, so onLoadSuccess
                        // still sees the paging state from the previous response.
                        getView().onLoadSuccess(result, true);
                        // The next pull-up checks this flag before it calls loadMore.
                        isEnd = result.isIsEnd();
                        wp = result.getWp();
                    }

                    @Override
                    protected void onFail(int code, String message) {
                        hideProgress();
                        getView().onError(code, message);
                    }
                });
    }

    void loadMore() {
        networkRequest.get("https://app.invoice-service.example/invoice_invoice/wait_invoices", argsAddWp(null),
                true, new NetworkCallback<WaitBean>() {
                    @Override
                    protected void onSuccess(WaitBean result) {
                        // false makes the activity append these items rather than replace the
                        // list.
                        getView().onLoadSuccess(result, false);
                        isEnd = result.isIsEnd();
                        wp = result.getWp();
                    }

                    @Override
                    protected void onFail(int code, String message) {
                        getView().onError(code, message);
                    }
                });
    }

    void delete(String invoiceWaitId) {
        showProgress();
        Map<String, String> params = new HashMap<>();
        // The id is the only parameter sent with this GET request.
        params.put("invoiceWaitId", invoiceWaitId);
        networkRequest.get("https://app.invoice-service.example/invoice_invoice/delete_wait_invoice_submit", params,
                true, new NetworkCallback() {
                    @Override
                    protected void onSuccess(Object o) {
                        hideProgress();

                        getView().onDeleteSuc();
                    }

                    @Override
                    protected void onFail(int i, String s) {
                        hideProgress();
                        getView().onError(i, s);
                    }
                });
    }
}
