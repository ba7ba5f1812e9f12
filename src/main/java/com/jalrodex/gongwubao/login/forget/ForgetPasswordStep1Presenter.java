/*
 * Sends the two step-one requests of password reset, SMS_GET_CODE to obtain a code and SMS_CHECK
 * to verify one, and reports each result to the IForgetPasswordStep1View. Both show progress
 * first, hide it in each callback, and route failures to onError.
 */
package com.jalrodex.gongwubao.login.forget;

import com.jalrodex.common.network.NetworkCallback;
import com.jalrodex.common.network.UrlName;
import com.jalrodex.common.presenter.BasePresenter;

import java.util.HashMap;
import java.util.Map;

public class ForgetPasswordStep1Presenter extends BasePresenter<IForgetPasswordStep1View> {


    /**
     * type is passed through unchanged; the activity calls this with "2".
     */
    public void confirmPhone(String phone, String type) {
        Map<String, String> map = new HashMap<>();
        map.put("phone", phone);
        map.put("type", type);
        showProgress();
        networkRequest.get(UrlName.SMS_GET_CODE, map, true, new NetworkCallback<Object>() {
            @Override
            public void onSuccess(Object response) {
                hideProgress();
                getView().requestCodeSuccess();
            }

            @Override
            public void onFail(int code, String message) {
                hideProgress();
                getView().onError(code, message);
            }

        });
    }

    public void checkCode(final String phone, final String code) {
        Map<String, String> map = new HashMap<>();
        map.put("phone", phone);
        map.put("code", code);
        showProgress();
        networkRequest.get(UrlName.SMS_CHECK, map, true, new NetworkCallback<Object>() {
            @Override
            protected void onSuccess(Object response) {
                hideProgress();
                // The phone and code captured from checkCode's final parameters are echoed back,
                // so the view can forward them to step two.
                getView().onCheckCodeSuc(phone, code);
            }

            @Override
            protected void onFail(final int code, final String msg) {
                hideProgress();
                getView().onError(code, msg);
            }
        });
    }
}
