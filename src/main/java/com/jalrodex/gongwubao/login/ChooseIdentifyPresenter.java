/*
 * Issues the two identity requests behind ChooseIdentifyFragment: loading the list of applied
 * roles, and selecting one role by its role user id. Each request shows progress first and hides
 * it on both success and failure before calling back the view. The list result is always reported
 * as a refresh.
 */
package com.jalrodex.gongwubao.login;

import com.jalrodex.common.network.NetworkCallback;
import com.jalrodex.common.presenter.BasePresenter;

import java.util.HashMap;

public class ChooseIdentifyPresenter extends BasePresenter<IChooseIdentifyView> {

    public void requestIdentifyList() {
        showProgress();
        // Sent without query parameters. The whole role list comes back as one ChooseIdentifyBean.
        networkRequest.get("http://api.service.example/user_user/roles_applied", null, true, new NetworkCallback<ChooseIdentifyBean>() {
            @Override
            protected void onSuccess(ChooseIdentifyBean bean) {
                hideProgress();
                System.out.println("shujuqingqiu.............");
                getView().onLoadSuccess(bean,true);
            }

            @Override
            protected void onFail(int errorCode, String message) {
                hideProgress();
                System.out.println("shujuerr--------------");
                getView().onError(errorCode, message);
            }
        });
    }

    public void requestRoleInfo(String roleUserId) {
        showProgress();
        HashMap<String,String> params = new HashMap<>();
        // The chosen id travels as the roleUserId query parameter. The returned RoleInfoBean
        // carries the role type and sign that the fragment uses for the switch.
        params.put("roleUserId",roleUserId);
        networkRequest.get("http://api.service.example/user_user/select_role", params, true, new NetworkCallback<RoleInfoBean>() {
            @Override
            protected void onSuccess(RoleInfoBean bean) {
                hideProgress();
                getView().requestRoleInfoSuc(bean);
            }

            @Override
            protected void onFail(int errorCode, String message) {
                hideProgress();
                // Both requests report failure through onError, so the callback alone does not
                // tell the view which call failed.
                getView().onError(errorCode, message);
            }
        });
    }
}
