/*
 * Runs the two requests behind the member list screen, loading the list and leaving, and neither
 * sends parameters. Each shows progress first and hides it on success or failure before telling
 * the view: the parsed PublicManageMemberListBean goes to onLoadSuccess as a refresh, a quit gives
 * a bare onQuitSuc, and failures go to onError with the server code and message.
 */
package com.jalrodex.gongwubao.partpublic.manage.member;

import com.jalrodex.common.network.NetworkCallback;
import com.jalrodex.common.presenter.BasePresenter;

public class PublicManageMemberListPresenter extends BasePresenter<IPublicManageMemberListView> {

    public void loadData() {
        showProgress();

        networkRequest.get("https://app.backend.example/book_member/list", null, true, new NetworkCallback<PublicManageMemberListBean>() {
            @Override
            protected void onSuccess(PublicManageMemberListBean response) {
                hideProgress();
                getView().onLoadSuccess(response, true);
            }

            @Override
            protected void onFail(int code, String message) {
                hideProgress();
                getView().onError(code, message);
            }
        });
    }

    public void quit() {
        showProgress();

        // The raw callback ignores the response body; only the fact of success is passed on.
        networkRequest.get("https://app.backend.example/book_member/quit", null, true, new NetworkCallback() {
            @Override
            protected void onSuccess(Object o) {
                hideProgress();
                getView().onQuitSuc();
            }

            @Override
            protected void onFail(int code, String message) {
                hideProgress();
                getView().onError(code, message);
            }
        });
    }
}
