/*
 * Sends the phone, new password and verification code as a FORGET_PASSWORD request and tells the
 * IForgetPasswordStep2View the result: resetPasswordSuccess on success, onError otherwise.
 * Progress is shown first and hidden in either callback.
 */
package com.jalrodex.gongwubao.login.forget;

import com.jalrodex.common.network.NetworkCallback;
import com.jalrodex.common.network.UrlName;
import com.jalrodex.common.presenter.BasePresenter;

import java.util.HashMap;
import java.util.Map;

public class ForgetPasswordStep2Presenter extends BasePresenter<IForgetPasswordStep2View> {

    /**
     * Package-private, so ForgetPasswordStep2Activity in the same package can call it; the
     * parameter order is phone, password, code.
     */
    void resetPassword(String phone, String password, String code) {
        Map<String, String> map = new HashMap<>();
        map.put("phone", phone);
        map.put("password", password);
        map.put("code", code);
        showProgress();
        networkRequest.get(UrlName.FORGET_PASSWORD, map, true, new NetworkCallback<Object>() {
            @Override
            public void onSuccess(Object response) {
                hideProgress();
                getView().resetPasswordSuccess();
            }

            @Override
            public void onFail(int code, String message) {
                hideProgress();
                getView().onError(code, message);
            }
        });
    }
}
