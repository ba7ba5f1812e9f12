/*
 * Sends the add/edit form to the pay-account endpoint as a GET with a parameter map, showing
 * progress around the call. It passes the untyped result or the error code and message back to the
 * view.
 */
package com.jalrodex.gongwubao.partmine.personalpayaccount.addaccount;

import android.text.TextUtils;

import com.jalrodex.common.network.NetworkCallback;
import com.jalrodex.common.presenter.BasePresenter;

import java.util.HashMap;

public class AddPersonalPayAccountPresenter extends BasePresenter<IAddPersonalPayAccountView> {
    public void requestAddPayAccount(String accountType,String accountId,String accountName,String bankName){
        showProgress();
        HashMap<String,String> params = new HashMap<>();
        params.put("accountType",accountType);
        params.put("accountId",accountId);
        params.put("accountName",accountName);
        // bankName is sent only when it is non-empty, so a null or blank value for a non-bank type
        // leaves the key out, while the other three keys are always put.
        if (!TextUtils.isEmpty(bankName)){
            params.put("bankName",bankName);
        }
        networkRequest.get("https://app.service.example/pay_account/add", params, true, new NetworkCallback() {
            @Override
            protected void onSuccess(Object data) {
                hideProgress();
                getView().onLoadSuccess(data,true);
            }

            @Override
            protected void onFail(int errorCode, String errorMsg) {
                hideProgress();
                getView().onError(errorCode,errorMsg);
            }
        });
    }
}
