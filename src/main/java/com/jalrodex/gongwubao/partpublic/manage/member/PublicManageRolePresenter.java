/*
 * Runs the two role requests for one user: fetching the available roles and changing that user's
 * role. Both send userId as a query parameter. Both hide the progress indicator in either callback
 * before telling the view, and failures go to onError.
 */
package com.jalrodex.gongwubao.partpublic.manage.member;

import com.jalrodex.common.network.NetworkCallback;
import com.jalrodex.common.presenter.BasePresenter;

import java.util.HashMap;
import java.util.Map;

public class PublicManageRolePresenter extends BasePresenter<IPublicManageRoleView> {

    public void loadData(String userId) {
        // The first load uses showFirstProgress, while changeRole below uses showProgress;
        // hideProgress closes both.
        showFirstProgress();

        Map<String, String> params = new HashMap<>();
        params.put("userId", userId);
        networkRequest.get("https://app.backend.example/book_member/roles", params, true, new NetworkCallback<PublicManageRoleBean>() {
            @Override
            protected void onSuccess(PublicManageRoleBean response) {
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

    public void changeRole(String userId, String roleId) {
        showProgress();

        Map<String, String> params = new HashMap<>();
        params.put("userId", userId);
        params.put("roleId", roleId);
        // Only success matters here; the response body is ignored and the view just gets
        // onChangeRoleSuc.
        networkRequest.get("https://app.backend.example/book_member/change_role", params, true, new NetworkCallback() {
            @Override
            protected void onSuccess(Object o) {
                hideProgress();
                getView().onChangeRoleSuc();
            }

            @Override
            protected void onFail(int code, String message) {
                hideProgress();
                getView().onError(code, message);
            }
        });
    }
}
