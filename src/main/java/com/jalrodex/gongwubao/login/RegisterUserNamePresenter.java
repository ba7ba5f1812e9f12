/*
 * Sends phone, password and name in one GET to the registration endpoint with a progress indicator
 * shown. It hides the indicator on either outcome, then calls registerSuccess on the view or
 * passes the code and message to onError.
 */
package com.jalrodex.gongwubao.login;

import com.jalrodex.common.network.NetworkCallback;
import com.jalrodex.common.presenter.BasePresenter;
import com.jalrodex.gongwubao.others.UrlData;

import java.util.HashMap;

public class RegisterUserNamePresenter extends BasePresenter<IRegisterUserNameView> {

    public void register(String phone, String password, String name) {
        // Shown before the request is built, so it covers the whole round trip.
        showProgress();
        HashMap<String, String> params = new HashMap<>();
        params.put("phone", phone);
        params.put("password", password);
        params.put("name", name);
        networkRequest.get(UrlData.SMS_REGISTER, params, true, new NetworkCallback<RegisterUserNameBean>() {
            @Override
            protected void onSuccess(RegisterUserNameBean bean) {
                hideProgress();
                getView().registerSuccess();
            }

            @Override
            protected void onFail(int code, String msg) {
                hideProgress();
                getView().onError(code, msg);
            }
        });
    }
}
