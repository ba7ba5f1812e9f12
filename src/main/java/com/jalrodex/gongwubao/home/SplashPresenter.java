/*
 * Sends a version check with a platform and version code supplied by the caller. The result or the
 * error goes to the attached view, with a progress indicator shown until either callback runs.
 */
package com.jalrodex.gongwubao.home;

import com.jalrodex.common.network.NetworkCallback;
import com.jalrodex.common.presenter.BasePresenter;

import java.util.HashMap;

public class SplashPresenter extends BasePresenter<ISplashView> {

    public void requestCheckVersion(String platform,String versionCode){
        showProgress();
        HashMap<String, String> params = new HashMap<>();
        params.put("platform", platform);
        params.put("versionCode", versionCode);
        // The callback has no type argument, so the view receives the response typed only as
        // Object.
        networkRequest.get("http://app.backend.example/version", params, true, new NetworkCallback() {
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
