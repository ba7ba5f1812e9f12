/*
 * Sends the buyer form's three requests: fetching an existing buyer's fields for editing, adding a
 * buyer, and updating one. Each method shows progress, puts its arguments into a string map under
 * fixed keys and issues a GET through the inherited networkRequest. In both callbacks it hides
 * progress before notifying the ICreateBuyerView. All three failures go to the same onError
 * callback, so that callback alone does not tell the view which request failed.
 */
package com.jalrodex.gongwubao.partpublic.invoice.createbuyer;

import com.jalrodex.common.network.NetworkCallback;
import com.jalrodex.common.presenter.BasePresenter;

import java.util.HashMap;

public class CreateBuyerPresenter extends BasePresenter<ICreateBuyerView> {

    /**
     * The reply is forwarded unchanged, with hasMoreData fixed at false since it is a single
     * record.
     */
    public void requestEditData(String purchaserId) {
        showProgress();
        HashMap<String, String> params = new HashMap<>();
        params.put("purchaserId", purchaserId);
        networkRequest.get("https://api.invoice-app.example/invoice_purchaser/update_prepare", params, true, new NetworkCallback<CreateBuyerBean>() {
            @Override
            protected void onSuccess(CreateBuyerBean response) {
                hideProgress();
                getView().onEditDataSuccess(response, false);
            }

            @Override
            protected void onFail(int code, String message) {
                hideProgress();
                getView().onError(code, message);
            }
        });
    }

    public void createBuyer(String name, String taxNumber, String addressAndPhone, String bankAccount, String email) {
        showProgress();
        HashMap<String, String> params = new HashMap<>();
        params.put("name", name);
        params.put("taxNumber", taxNumber);
        params.put("addressAndPhone", addressAndPhone);
        params.put("bankAccount", bankAccount);
        params.put("email", email);
        // The parsed CreateBuyerBean is ignored on success; the view is only told that the add
        // finished.
        networkRequest.get("https://api.invoice-app.example/invoice_purchaser/add", params, true, new NetworkCallback<CreateBuyerBean>() {
            @Override
            protected void onSuccess(CreateBuyerBean response) {
                hideProgress();
                getView().onCreateSuccess();
            }

            @Override
            protected void onFail(int code, String message) {
                hideProgress();
                getView().onError(code, message);
            }
        });
    }

    public void updateBuyer(String purchaserId, String name, String taxNumber, String addressAndPhone, String bankAccount, String email) {
        showProgress();
        HashMap<String, String> params = new HashMap<>();
        // Same keys as createBuyer plus purchaserId, which picks the record to overwrite.
        params.put("purchaserId", purchaserId);
        params.put("name", name);
        params.put("taxNumber", taxNumber);
        params.put("addressAndPhone", addressAndPhone);
        params.put("bankAccount", bankAccount);
        params.put("email", email);
        networkRequest.get("https://api.invoice-app.example/invoice_purchaser/update", params, true, new NetworkCallback<CreateBuyerBean>() {
            @Override
            protected void onSuccess(CreateBuyerBean response) {
                hideProgress();
                getView().onUpdateSuccess();
            }

            @Override
            protected void onFail(int code, String message) {
                hideProgress();
                getView().onError(code, message);
            }
        });
    }
}
