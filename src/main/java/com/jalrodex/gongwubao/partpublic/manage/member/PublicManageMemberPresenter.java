/*
 * Runs the per-member requests for one user: fetching details, removing the member and switching
 * one authority on or off. Every call sends the userId as a query parameter and shows progress
 * before the request. It hides progress in both callbacks before reporting to the view, so the
 * indicator is cleared whether the call succeeds or fails. All failures land in the view's shared
 * onError.
 */
package com.jalrodex.gongwubao.partpublic.manage.member;

import com.jalrodex.common.network.NetworkCallback;
import com.jalrodex.common.presenter.BasePresenter;

import java.util.HashMap;
import java.util.Map;

public class PublicManageMemberPresenter extends BasePresenter<IPublicManageMemberView> {

    public void loadData(String userId) {
        showProgress();

        Map<String, String> params = new HashMap<>();
        params.put("userId", userId);

        networkRequest.get("https://app.backend.example/book_member/detail", params, true, new NetworkCallback<PublicManageMemberBean>() {
            @Override
            protected void onSuccess(PublicManageMemberBean response) {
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

    public void kickOut(String userId) {
        showProgress();

        Map<String, String> params = new HashMap<>();
        params.put("userId", userId);

        // Removes the member; the response body is unused, and the view learns of success only
        // through onKickOutSuc.
        networkRequest.get("https://app.backend.example/book_member/delete", params, true, new NetworkCallback() {
            @Override
            protected void onSuccess(Object o) {
                hideProgress();
                getView().onKickOutSuc();
            }

            @Override
            protected void onFail(int code, String message) {
                hideProgress();
                getView().onError(code, message);
            }
        });
    }

    /**
     * checked is passed through as the string given; no conversion or validation happens here.
     */
    public void check(String userId, String authorityId, String checked) {
        showProgress();

        Map<String, String> params = new HashMap<>();
        params.put("userId", userId);
        params.put("authorityId", authorityId);
        params.put("checked", checked);

        networkRequest.get("https://app.backend.example/book_member/change_authority", params, true, new NetworkCallback() {
            @Override
            protected void onSuccess(Object o) {
                hideProgress();
                getView().onAuthorityCheckedSuc();
            }

            @Override
            protected void onFail(int code, String message) {
                hideProgress();
                getView().onError(code, message);
            }
        });
    }
}
