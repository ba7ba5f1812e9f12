/*
 * Loads the invoice list in pages. requestData starts over with an optional keyword and shows
 * progress, while requestMoreData asks for a further page using the argsAddWp result. Both save
 * isEnd and wp from each successful response before notifying the view. The view gets isRefresh
 * true for a first page and false for an appended one, so it knows whether to replace or append.
 */
package com.jalrodex.gongwubao.partpublic.invoice.list;

import android.text.TextUtils;

import com.jalrodex.common.network.NetworkCallback;
import com.jalrodex.common.presenter.BasePresenter;

import java.util.HashMap;
import java.util.Map;

public class InvoicesListPresenter extends BasePresenter<IInvoicesListView> {

    public void requestData(String keyword) {
        showProgress();
        Map<String, String> params = new HashMap<>();
        // A null or empty keyword sends no keyword parameter at all, which requests the unfiltered
        // list.
        if (!TextUtils.isEmpty(keyword)) {
            params.put("keyword", keyword);
        }
        networkRequest.get("https://app.invoice-service.example/invoice_invoice/list", params,
                true, new NetworkCallback<InvoicesListBean>() {
                    @Override
                    protected void onSuccess(InvoicesListBean response) {
                        hideProgress();
                        // Paging state is stored before the view callback runs, so code reacting
                        // to onLoadSuccess already sees the new isEnd and wp.
                        isEnd = response.isEnd();
                        wp = response.getWp();
                        getView().onLoadSuccess(response, true);
                    }

                    @Override
                    protected void onFail(int code, String message) {
                        hideProgress();
                        getView().onError(code, message);
                    }
                });
    }

    public void requestMoreData() {
        // No progress is shown for a further page. Its arguments come from argsAddWp with no extra
        // parameters, and the wp and isEnd values this path depends on change only in the success
        // callbacks.
        networkRequest.get("https://app.invoice-service.example/invoice_invoice/list", argsAddWp(null),
                true, new NetworkCallback<InvoicesListBean>() {
                    @Override
                    protected void onSuccess(InvoicesListBean response) {
                        isEnd = response.isEnd();
                        wp = response.getWp();
                        // Passing false tells the view to append this page instead of replacing
                        // the list.
                        getView().onLoadSuccess(response, false);
                    }

                    @Override
                    protected void onFail(int code, String message) {
                        // A failed page leaves isEnd and wp as they were, so a later pull can ask
                        // for the same page again.
                        getView().onError(code, message);
                    }
                });
    }


}
