/*
 * Loads the management page data and deletes the current book, reporting to IPublicManageHomeView.
 * Both methods show progress, send a GET, and hide progress in either callback before notifying
 * the view, with failures going to onError.
 */
package com.jalrodex.gongwubao.partpublic.manage.home;

import com.jalrodex.common.network.NetworkCallback;
import com.jalrodex.common.presenter.BasePresenter;

import java.util.HashMap;
import java.util.Map;

public class PublicManageHomePresenter extends BasePresenter<IPublicManageHomeView> {

    public void loadData() {
        showProgress();
        // Passes null as the parameter map, since this request sends no values.
        networkRequest.get("https://service.example/book/manage", null, true, new NetworkCallback<PublicManageHomeBean>() {
            @Override
            protected void onSuccess(PublicManageHomeBean response) {
                hideProgress();
                // Passes true as the refresh flag on every load; this presenter has no paging.
                getView().onLoadSuccess(response, true);
            }

            @Override
            protected void onFail(int code, String message) {
                hideProgress();
                getView().onError(code, message);
            }
        });
    }

    public void deleteBook(String password) {
        showProgress();
        Map<String, String> params = new HashMap<>();
        // Sent under the key password; the activity's dialog only calls this with trimmed,
        // non-empty text.
        params.put("password", password);
        networkRequest.get("https://service.example/book/delete", params, true, new NetworkCallback() {
            @Override
            protected void onSuccess(Object data) {
                hideProgress();
                getView().onDeleteBookSuc();
            }

            @Override
            protected void onFail(int code, String message) {
                hideProgress();
                getView().onError(code, message);
            }
        });
    }
}
