/*
 * Requests one invoice's details and resends the invoice by email. Each request wraps its GET in
 * showProgress and hideProgress and reports the result to IInvoiceDetailView.
 */
package com.jalrodex.gongwubao.partpublic.invoice.detail;

import com.jalrodex.common.network.NetworkCallback;
import com.jalrodex.common.presenter.BasePresenter;

import java.util.HashMap;
import java.util.Map;

public class InvoiceDetailPresenter extends BasePresenter<IInvoiceDetailView> {

    /**
     * The detail reply is delivered through onLoadSuccess with hasMoreData fixed at false.
     */
    public void requestData(String invoiceId) {
        showProgress();
        HashMap<String, String> params = new HashMap<>();
        params.put("invoiceId", invoiceId);
        networkRequest.get("https://api.invoice-app.example/invoice_invoice/detail", params, true, new NetworkCallback<InvoiceDetailBean>() {
            @Override
            protected void onSuccess(InvoiceDetailBean response) {
                hideProgress();
                getView().onLoadSuccess(response, false);
            }

            @Override
            protected void onFail(int code, String message) {
                hideProgress();
                getView().onError(code, message);
            }
        });
    }

    /**
     * Package-private, so only classes in this package can start a resend. The raw NetworkCallback
     * receives the reply body as a plain Object, which is never read.
     */
    void sendEmail(String eamil, String invoiceId) {
        showProgress();
        Map<String, String> params = new HashMap<>();
        params.put("email", eamil);
        params.put("invoiceId", invoiceId);
        // Success only triggers the view's confirmation toast, and failure goes to the same
        // onError used for detail loading.
        networkRequest.get("https://api.invoice-app.example/invoice_invoice/resend",
                params, true, new NetworkCallback() {
                    @Override
                    protected void onSuccess(Object result) {
                        hideProgress();
                        getView().onSendEmailSuc();
                    }

                    @Override
                    protected void onFail(int code, String message) {
                        hideProgress();
                        getView().onError(code, message);
                    }
                });
    }
}
