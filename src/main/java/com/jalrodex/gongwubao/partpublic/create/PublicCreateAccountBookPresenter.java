/*
 * Sends a create request with a required name and an optional description. The presenter shows
 * progress while it runs, hides it on either outcome, and forwards the result or the error code
 * and message to the attached view.
 */
package com.jalrodex.gongwubao.partpublic.create;

import android.text.TextUtils;

import com.jalrodex.common.ivew.BaseMvpView;
import com.jalrodex.common.network.NetworkCallback;
import com.jalrodex.common.presenter.BasePresenter;

import java.util.HashMap;
import java.util.Map;

public class PublicCreateAccountBookPresenter extends BasePresenter<BaseMvpView> {

    public void create(String name, String desc) {
        showProgress();
        Map<String, String> params = new HashMap<>();
        params.put("name", name);
        // The desc key is sent only when the text is non-empty, so a blank description is left out
        // of the request entirely.
        if (!TextUtils.isEmpty(desc)) {
            params.put("desc", desc);
        }
        networkRequest.get("https://app.ledger.example/book/create", params, true, new NetworkCallback() {
            @Override
            protected void onSuccess(Object response) {
                hideProgress();
                // The raw response goes to the view with isRefresh set to true.
                getView().onLoadSuccess(response, true);
            }

            @Override
            protected void onFail(int code, String message) {
                hideProgress();
                getView().onError(code, message);
            }
        });
    }
}
