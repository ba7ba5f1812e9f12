/*
 * Offers three independent requests for resetting a password and does not enforce their order; the
 * view drives it by calling resetPassword only after checkCodeSuccess. The view type must
 * implement both view interfaces, and every callback made here goes through that combined type.
 */
package com.jalrodex.gongwubao.login;

import com.jalrodex.common.network.NetworkCallback;
import com.jalrodex.common.presenter.BasePresenter;
import com.jalrodex.gongwubao.others.UrlData;

import java.util.HashMap;

/**
 * 重置密码：发送验证码、校验验证码、设置新密码。
 */
public class ResetPasswordPresenter<V extends IResetPasswordView & IResetPasswordFView> extends BasePresenter<V> {

    /**
     * Shows no progress indicator, unlike the other two, and on failure passes the code and
     * message to onError.
     */
    public void requestSmsCode(String phone) {
        HashMap<String, String> params = new HashMap<>();
        params.put("phone", phone);
        params.put("type", "2");
        networkRequest.get(UrlData.SMS_GET_CODE, params, true, new NetworkCallback<Object>() {
            @Override
            protected void onSuccess(Object o) {
                getView().requestSuccess();
            }

            @Override
            protected void onFail(int code, String msg) {
                getView().onError(code, msg);
            }
        });
    }

    /**
     * A rejected code goes to onError, the same callback the code request uses, so the view cannot
     * tell from the callback alone which request failed.
     */
    public void checkCode(String phone, String code) {
        showProgress();
        HashMap<String, String> params = new HashMap<>();
        params.put("phone", phone);
        params.put("code", code);
        networkRequest.get(UrlData.SMS_CHECK, params, true, new NetworkCallback<Object>() {
            @Override
            protected void onSuccess(Object o) {
                hideProgress();
                getView().checkCodeSuccess();
            }

            @Override
            protected void onFail(int code, String msg) {
                hideProgress();
                getView().onError(code, msg);
            }
        });
    }

    public void resetPassword(String phone, String code, String password) {
        showProgress();
        HashMap<String, String> params = new HashMap<>();
        params.put("phone", phone);
        params.put("code", code);
        params.put("password", password);
        networkRequest.get(UrlData.FORGET_PASSWORD, params, true, new NetworkCallback<Object>() {
            @Override
            protected void onSuccess(Object o) {
                hideProgress();
                getView().resetpasswordSuccess();
            }

            @Override
            protected void onFail(int code, String msg) {
                hideProgress();
                // The code and message are dropped here; the view only learns that the reset
                // failed.
                getView().resetpasswordFail();
            }
        });
    }
}
