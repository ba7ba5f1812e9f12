/*
 * Sends the two SMS requests of registration as GET calls, with a HashMap of query values, and
 * reports back to IRegisterSmsCodeView. Each call shows progress first and hides it in both
 * callbacks, and failures go to the view's onError.
 */
package com.jalrodex.gongwubao.login;

import com.jalrodex.common.network.NetworkCallback;
import com.jalrodex.common.presenter.BasePresenter;

import java.util.HashMap;

public class RegisterSmsCodePresenter extends BasePresenter<IRegisterSmsCodeView> {
    public void requestSmsCode(String phone) {
        showProgress();
        HashMap<String, String> params = new HashMap<>();
        params.put("phone", phone);
        // The code request adds type 1; the check request sends only the phone and the code.
        params.put("type", "1");
        networkRequest.get("http://app.server.example/utils_sms/getcode", params, true, new NetworkCallback() {
            @Override
            public void onSuccess(Object o) {
                // Here the view callback runs before hideProgress. In checkCodeSuccess the order
                // is reversed, so progress is already hidden when the next screen starts.
                getView().requestSuccess();
                getView().hideProgress();
            }

            @Override
            public void onFail(int i, String s) {
                getView().onError(i, s);
                getView().hideProgress();
            }
        });
    }


    public void checkCodeSuccess(String phone, String code) {
        showProgress();
        HashMap<String, String> params = new HashMap<>();
        params.put("phone", phone);
        params.put("code", code);
        networkRequest.get("http://app.server.example/utils_sms/check", params, true, new NetworkCallback() {
            @Override
            protected void onSuccess(Object o) {
                getView().hideProgress();
                getView().checkCodeSuccess();
            }

            @Override
            protected void onFail(int i, String s) {
                getView().hideProgress();
                getView().onError(i, s);
            }
        });
    }

}
