/*
 * Sends a new shop name to the server for the create-shop screen, showing progress meanwhile.
 * Success hands the raw response to onLoadSuccess; failure forwards the code and message to
 * onError, where the activity decides whether to save a draft.
 */
package com.jalrodex.gongwubao.privateaccount.personalwrite.editshop.createshop;

import com.jalrodex.common.network.NetworkCallback;
import com.jalrodex.common.presenter.BasePresenter;

import java.util.HashMap;

public class CreateShopPresenter extends BasePresenter<ICreateShopView> {
    //请求添加商家
    public void requestAddShop(String name) {
        showProgress();
        HashMap<String, String> params = new HashMap<>();
        params.put("name",name);
        networkRequest.get("https://app.service.example/private_shop/add", params, false, new NetworkCallback() {
            @Override
            protected void onSuccess(Object response) {
                hideProgress();
                getView().onLoadSuccess(response,true);
            }

            @Override
            protected void onFail(int errorCode, String message) {
                hideProgress();
                getView().onError(errorCode, message);
            }
        });
    }
}
