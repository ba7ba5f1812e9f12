/*
 * Sends the invitation screen's three GET requests and passes the results to its view. loadData
 * fetches the first page and loadDataMore fetches the next one. Both store the response's wp
 * cursor and isEnd flag, which are inherited fields. invite posts a userId, and on success the
 * view reloads. Because loadDataMore sends the saved wp, it depends on an earlier successful load.
 */
package com.jalrodex.gongwubao.partpublic.manage.member;

import android.text.TextUtils;

import com.jalrodex.common.network.NetworkCallback;
import com.jalrodex.common.presenter.BasePresenter;

import java.util.HashMap;
import java.util.Map;

public class PublicManageInvitationPresenter extends BasePresenter<IPublicManageInvitationView> {

    public void loadData(String name) {
        showFirstProgress();
        Map<String, String> params = new HashMap<>();
        // An empty or null name is left out, so the server gets no name filter.
        if (!TextUtils.isEmpty(name)) {
            params.put("name", name);
        }
        networkRequest.get("https://app.api.example/book_invitation/candidates", params, true,
                new NetworkCallback<PublicManageInvitationBean>() {
                    @Override
                    protected void onSuccess(PublicManageInvitationBean response) {
                        hideProgress();
                        getView().onLoadSuccess(response, true);
                        // The cursor and end flag are saved after the view has the rows. The next
                        // loadDataMore sends this wp, and the activity checks isEnd before paging.
                        wp = response.getWp();
                        isEnd = response.isIsEnd();
                    }

                    @Override
                    protected void onFail(int code, String message) {
                        hideProgress();
                        getView().onError(code, message);
                    }
                });
    }

    /**
     * No progress dialog here; the list's pull-up indicator is the only feedback while the page
     * loads.
     */
    public void loadDataMore(String name) {
        Map<String, String> params = new HashMap<>();
        if (!TextUtils.isEmpty(name)) {
            params.put("name", name);
        }
        params.put("wp", wp);
        networkRequest.get("https://app.api.example/book_invitation/candidates", params, true,
                new NetworkCallback<PublicManageInvitationBean>() {
                    @Override
                    protected void onSuccess(PublicManageInvitationBean response) {
                        // false makes the view append the rows instead of replacing the list.
                        getView().onLoadSuccess(response, false);
                        wp = response.getWp();
                        isEnd = response.isIsEnd();
                    }

                    @Override
                    protected void onFail(int code, String message) {
                        getView().onError(code, message);
                    }
                });
    }

    public void invite(String userId) {
        showProgress();
        Map<String, String> params = new HashMap<>();
        params.put("userId", userId);
        networkRequest.get("https://app.api.example/book_invitation/invite", params, true,
                new NetworkCallback<Object>() {
                    @Override
                    protected void onSuccess(Object response) {
                        hideProgress();
                        getView().onInviteSuc();
                    }

                    @Override
                    protected void onFail(int code, String message) {
                        hideProgress();
                        // Failure only reaches onError, which on the invitation screen stops the
                        // list indicator.
                        getView().onError(code, message);
                    }
                });
    }

}
