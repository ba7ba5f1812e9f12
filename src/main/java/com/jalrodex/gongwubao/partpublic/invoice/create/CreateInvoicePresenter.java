/*
 * Drives the invoice creation screen's three server calls: loading prepare data, submitting a new
 * invoice, and loading the data for a red invoice against an existing one. Each public method
 * shows the progress indicator, builds a string parameter map and issues a GET through the
 * inherited networkRequest. On either success or failure it hides the progress indicator, then
 * hands the parsed bean, or the error code and message, to the attached ICreateInvoiceView. The
 * presenter keeps no state of its own between calls, so they can be made in any order.
 */
package com.jalrodex.gongwubao.partpublic.invoice.create;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.jalrodex.common.network.NetworkCallback;
import com.jalrodex.common.presenter.BasePresenter;

import java.util.HashMap;
import java.util.Map;

public class CreateInvoicePresenter extends BasePresenter<ICreateInvoiceView> {



    /**
     * Prepare data reaches the view through onLoadSuccess with hasMoreData fixed at false.
     */
    public void requestPrepare(String invoiceWaitId) {
        showProgress();
        Map<String, String> params = new HashMap<>();
        // The invoiceWaitId key is sent only when the id is non-null and non-empty; otherwise the
        // request goes out with an empty map.
        if (!TextUtils.isEmpty(invoiceWaitId)){
            params.put("invoiceWaitId", invoiceWaitId);
        }

        networkRequest.get("https://api.invoice-app.example/invoice_invoice/prepare", params, true, new NetworkCallback<CreatePrepareBean>() {
            @Override
            protected void onSuccess(CreatePrepareBean response) {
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

    public void createInvoice(CreateInvoiceBean bean) {
        showProgress();
        HashMap<String, String> params = new HashMap<>();
        Gson gson = new Gson();
        // The whole bean is serialized by Gson into one JSON string under the single invoice
        // parameter, not one parameter per field.
        params.put("invoice", gson.toJson(bean));
        networkRequest.get("https://api.invoice-app.example/invoice_invoice/create", params, true, new NetworkCallback<CreateSuccessBean>() {
            @Override
            protected void onSuccess(CreateSuccessBean response) {
                hideProgress();
                getView().onCreateSuccess(response);
            }

            @Override
            protected void onFail(int code, String message) {
                hideProgress();
                getView().onError(code, message);
            }
        });

    }

    public void requestRedInvoiceInfo(String invoiceCode,String invoiceNumber) {
        showProgress();
        HashMap<String, String> params = new HashMap<>();
        // Both values are put unchecked, so a null code or number is stored as a null map value.
        params.put("originCode",invoiceCode);
        params.put("originNumber",invoiceNumber);
        networkRequest.get("https://api.invoice-app.example/invoice_invoice/red_prepare", params, true, new NetworkCallback<CreateInvoiceBean>() {
            @Override
            protected void onSuccess(CreateInvoiceBean response) {
                hideProgress();
                getView().onRequestRedSuccess(response);
            }

            @Override
            protected void onFail(int code, String message) {
                hideProgress();
                getView().onError(code, message);
            }
        });

    }
}
