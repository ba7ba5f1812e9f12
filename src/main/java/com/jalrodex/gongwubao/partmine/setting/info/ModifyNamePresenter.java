/*
 * Sends the new name as the "name" parameter of a GET to ME_CHANGE_NAME and shows progress during
 * the call. Both outcomes hide progress before notifying the view. Success always reports
 * isRefresh true and passes the raw response through.
 */
package com.jalrodex.gongwubao.partmine.setting.info;

import com.jalrodex.common.network.NetworkCallback;
import com.jalrodex.common.network.UrlName;
import com.jalrodex.common.presenter.BasePresenter;

import java.util.HashMap;

/**
 * 修改姓名
 */
public class ModifyNamePresenter extends BasePresenter<IModifyNameView> {

    public void loadData(String name) {
        showFirstProgress();
        HashMap<String, String> params = new HashMap<>();
        params.put("name", name);
        networkRequest.get(UrlName.ME_CHANGE_NAME, params, true, new NetworkCallback<Object>() {
            @Override
            public void onSuccess(Object response) {
                hideProgress();
                getView().onLoadSuccess(response, true);
            }

            @Override
            public void onFail(int code, String message) {
                hideProgress();
                getView().onError(code, message);
            }
        });
    }
}
