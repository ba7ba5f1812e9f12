/*
 * Submits a new book name and reports the outcome to the view, hiding progress in either outcome.
 */
package com.jalrodex.gongwubao.partpublic.manage.bill;

import com.jalrodex.common.network.NetworkCallback;
import com.jalrodex.common.presenter.BasePresenter;

import java.util.HashMap;
import java.util.Map;

public class PublicManageBookNamePresenter extends BasePresenter<IPublicManageBookNameView> {
    public void changeName(String name) {
        showProgress();
        Map<String, String> params = new HashMap<>();
        params.put("name", name);
        // Only the name parameter goes to book/change_name. Success calls onLoadSuccess with
        // hasContent true, which is where the activity reacts.
        networkRequest.get("https://app.example/book/change_name", params, true, new NetworkCallback() {
            @Override
            protected void onSuccess(Object data) {
                hideProgress();
                getView().onLoadSuccess(data, true);
            }

            @Override
            protected void onFail(int errorCode, String msg) {
                hideProgress();
                getView().onError(errorCode, msg);
            }
        });
    }
}
