/*
 * Sends one new flow to the server's create service and tells the view uploadSuccess when it
 * succeeds, or onError with the code and message when it fails. Progress is shown before the
 * request and hidden in both outcomes.
 */
package com.jalrodex.gongwubao.flow;

import com.jalrodex.common.network.NetworkCallback;
import com.jalrodex.common.presenter.BasePresenter;

import java.util.HashMap;

public class CreateProcessPresenter1 extends BasePresenter<ICreateProcessView1> {
    public void requestFlow(String  flow) {
        showProgress();
        HashMap<String, String> params = new HashMap<>();
        // The whole flow goes as one string parameter named "flow". The callback is untyped and
        // ignores the response body.
        params.put("flow",flow);
        networkRequest.get("https://app.backend.example/gongwubao_flow/create", params, true,new NetworkCallback(){
            @Override
            protected void onSuccess(Object o) {
                hideProgress();
                getView().uploadSuccess();
            }

            @Override
            protected void onFail(int code, String message) {
                hideProgress();
                getView().onError(code,message);
            }
        });
    }
}
