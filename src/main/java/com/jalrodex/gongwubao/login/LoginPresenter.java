/*
 * Builds a LOGIN request from the phone and password and reports the outcome to the attached
 * ILoginView: onLoginSuc with the LoginBean on success, onError with the code and message on
 * failure.
 */
package com.jalrodex.gongwubao.login;

import com.jalrodex.common.bean.LoginBean;
import com.jalrodex.common.network.NetworkCallback;
import com.jalrodex.common.network.UrlName;
import com.jalrodex.common.presenter.BasePresenter;

import java.util.HashMap;
import java.util.Map;

public class LoginPresenter extends BasePresenter<ILoginView> {

    public void login(String phone, String password) {
        // Progress is shown before the request and hidden in both callbacks, so it closes
        // whichever way the request ends.
        showProgress();
        Map<String, String> map = new HashMap<>();
        map.put("phone", phone);
        map.put("password", password);
        networkRequest.get(UrlName.LOGIN, map, true, new NetworkCallback<LoginBean>() {
            @Override
            protected void onSuccess(LoginBean response) {
                hideProgress();
                getView().onLoginSuc(response);
            }

            @Override
            protected void onFail(int code, String message) {
                hideProgress();
                getView().onError(code, message);
            }
        });
    }
}
