/*
 * Sends a new account name to the server and hands the outcome to the view, hiding the progress
 * indicator on both success and failure.
 */
package com.jalrodex.gongwubao.privateaccount.presonalaccount.createaccount;

import com.jalrodex.common.network.NetworkCallback;
import com.jalrodex.common.presenter.BasePresenter;

import java.util.HashMap;

public class CreateAccountPresenter extends BasePresenter<ICreateAccountView> {

    public void requestAccountAdd(String name) {
        showProgress();
        HashMap<String, String> params = new HashMap<>();
        params.put("name", name);
        // The result arrives later in the callback: success is forwarded as a refresh with the raw
        // data, and failure with its code and message.
        networkRequest.get("https://app.example/private_account/add", params, false, new NetworkCallback() {
            @Override
            protected void onSuccess(Object data) {
                hideProgress();
                getView().onLoadSuccess(data, true);
            }

            @Override
            protected void onFail(int code, String message) {
                hideProgress();
                getView().onError(code, message);
            }
        });
    }
}
