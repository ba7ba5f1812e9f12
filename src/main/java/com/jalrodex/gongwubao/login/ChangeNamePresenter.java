/*
 * Sends the edited name as a single "name" query parameter in a GET request and routes the answer
 * back to the view. Progress is shown for the call and hidden on both success and failure.
 */
package com.jalrodex.gongwubao.login;

import com.jalrodex.common.network.NetworkCallback;
import com.jalrodex.common.presenter.BasePresenter;

import java.util.HashMap;

public class ChangeNamePresenter extends BasePresenter<IChangeNameView> {

    public void requestChangeName(String name) {
        showProgress();
        HashMap<String,String> params = new HashMap<>();
        params.put("name",name);
        networkRequest.get("http://api.service.example/user_me/changename", params, true, new NetworkCallback() {
            @Override
            protected void onSuccess(Object data) {
                hideProgress();
                // isRefresh is passed as true, but ChangeNameActivity uses neither the data nor
                // this flag.
                getView().onLoadSuccess(data,true);
            }

            @Override
            protected void onFail(int errorCode, String message) {
                hideProgress();
                getView().onError(errorCode,message);
            }
        });
    }
}
