/*
 * Sends the add/edit screen's requests. Each method shows progress and issues a GET. Both
 * callbacks hide the progress first and then report to the view: a result to onLoadEmailSuc or
 * onAddEmailSuc, and a failure code and message to onError.
 */
package com.jalrodex.gongwubao.partmine.email;

import com.jalrodex.common.network.NetworkCallback;
import com.jalrodex.common.presenter.BasePresenter;

import java.util.HashMap;
import java.util.Map;

public class EmailAddPresenter extends BasePresenter<IEmailAddView> {

    /**
     * Same endpoint as the list screen's load; the parsed bean, possibly null, goes to
     * onLoadEmailSuc.
     */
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
     * The trimmed address goes out as the "email" parameter. The reply body is ignored, and
     * success alone triggers onAddEmailSuc.
     */
    public void addEmail(String email) {
        showProgress();
        Map<String, String> params = new HashMap<>();
        params.put("email", email);
        networkRequest.get("https://app.sample.example/user_me/set_email", params, true, new NetworkCallback<Object>() {
            @Override
            protected void onSuccess(Object response) {
                hideProgress();
                getView().onAddEmailSuc();
            }

            @Override
            protected void onFail(int code, String msg) {
                hideProgress();
                getView().onError(code, msg);
            }
        });
    }

}
