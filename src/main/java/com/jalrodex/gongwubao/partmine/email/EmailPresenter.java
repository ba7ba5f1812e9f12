/*
 * Loads and deletes the user's email for the list screen. Both methods show progress, send a GET,
 * hide progress in either callback and pass the outcome to the view. A load hands over the parsed
 * EmailBean, which may be null. A delete ignores the reply body.
 */
package com.jalrodex.gongwubao.partmine.email;

import com.jalrodex.common.network.NetworkCallback;
import com.jalrodex.common.presenter.BasePresenter;

import java.util.HashMap;
import java.util.Map;

public class EmailPresenter extends BasePresenter<IEmailView> {

    public void loadEmail() {
        showProgress();
        networkRequest.get("https://app.sample.example/user_me/email", null, true, new NetworkCallback<EmailBean>() {
            @Override
            protected void onSuccess(EmailBean response) {
                hideProgress();
                getView().onLoadEmailSuc(response);
            }

            @Override
            protected void onFail(int code, String msg) {
                hideProgress();
                getView().onError(code, msg);
            }
        });
    }

    /**
     * The email is put in the map as given, including null when nothing was loaded yet.
     */
    public void deleteEmail(String email) {
        showProgress();
        Map<String, String> params = new HashMap<>();
        params.put("email", email);
        networkRequest.get("https://app.sample.example/user_me/delete_email", params, true, new NetworkCallback<Object>() {
            @Override
            protected void onSuccess(Object response) {
                hideProgress();
                // The view then shows a toast and closes the list screen.
                getView().onDeleteEmailSuc();
            }

            @Override
            protected void onFail(int code, String msg) {
                hideProgress();
                getView().onError(code, msg);
            }
        });
    }

}
