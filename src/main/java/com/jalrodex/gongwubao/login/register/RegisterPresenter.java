/*
 * Issues the three GET requests behind the phone-entry screen: sending an SMS code, checking a
 * code, and registering with phone and code. Each request shows progress, hides it in both
 * callbacks and routes the outcome to IRegisterView. A failed code send goes to onConfirmPhoneFail
 * so the screen can reset its countdown, while the other failures go to onError.
 */
package com.jalrodex.gongwubao.login.register;

import com.jalrodex.common.bean.LoginBean;
import com.jalrodex.common.network.NetworkCallback;
import com.jalrodex.common.network.UrlName;
import com.jalrodex.common.presenter.BasePresenter;

import java.util.HashMap;
import java.util.Map;

public class RegisterPresenter extends BasePresenter<IRegisterView>{

    public void confirmPhone(String phone,String type) {
        HashMap<String,String> params = new HashMap<>();
        params.put("phone",phone);
        params.put("type",type);
        showProgress();
        networkRequest.get(UrlName.SMS_GET_CODE, params, true, new NetworkCallback<Object>() {
            @Override
            protected void onSuccess(Object response) {
                hideProgress();
                getView().onConfirmPhoneSuc();
            }

            @Override
            protected void onFail(int errorCode, String errorMsg) {
                hideProgress();
                getView().onConfirmPhoneFail(errorCode,errorMsg);
            }
        });
    }

    public void register(String phone,String code) {
        Map<String, String> params = new HashMap<>();
        params.put("phone", phone);
        params.put("code", code);
        showProgress();
        // Registers with phone and code only; on success the view stores the returned login.
        networkRequest.get(UrlName.REGISTER, params, true, new NetworkCallback<LoginBean>() {
            @Override
            protected void onSuccess(LoginBean response) {
                hideProgress();
                getView().onRegisterSuc(response);
            }

            @Override
            protected void onFail(int code, String msg) {
                hideProgress();
                getView().onError(code,msg);
            }
        });
    }

    /**
     * phone and code are final so the success callback can hand the exact checked values to
     * onCheckCodeSuc, which forwards them to the next screen.
     */
    public void checkCode(final String phone, final String code){
        Map<String,String> params = new HashMap<>();
        params.put("phone", phone);
        params.put("code",code);
        showProgress();
        networkRequest.get(UrlName.SMS_CHECK, params, true, new NetworkCallback<Object>() {
            @Override
            protected void onSuccess(Object response) {
                hideProgress();
                getView().onCheckCodeSuc(phone,code);
            }

            // The callback's parameter named code shadows the outer code argument, so inside
            // onFail it is the error code.
            @Override
            protected void onFail(int code, String msg) {
                hideProgress();
                getView().onError(code,msg);
            }
        });
    }
}
