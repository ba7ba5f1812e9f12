package com.jalrodex.gongwubao.home;

import com.jalrodex.common.ivew.BaseMvpView;
import com.jalrodex.common.network.NetworkCallback;
import com.jalrodex.common.presenter.BasePresenter;
import com.jalrodex.gongwubao.others.UrlData;

import java.util.HashMap;
import java.util.Map;

/**
 * Hands the push device token to the backend. Used without a view: the result is not shown.
 */
public class MainPresenter extends BasePresenter<BaseMvpView> {

    public void unLoadDeviceToken(String deviceToken) {
        Map<String, String> params = new HashMap<>();
        params.put("deviceToken", deviceToken);
        networkRequest.get(UrlData.URL_DEVICE_TOKEN, params, false, new NetworkCallback<Object>() {
            @Override
            protected void onSuccess(Object data) {
            }

            @Override
            protected void onFail(int code, String message) {
            }
        });
    }
}
