/*
 * Loads the invitations-to-me list and sends accept or refuse requests, reporting each outcome to
 * the attached IInvitedMeView. The first-page and next-page requests share the inherited isEnd and
 * wp fields, and every successful load overwrites them. The next-page call sends the stored wp
 * back as a parameter, so it depends on an earlier successful load.
 */
package com.jalrodex.gongwubao.partwait.invited;

import com.jalrodex.common.network.NetworkCallback;
import com.jalrodex.common.presenter.BasePresenter;

import java.util.HashMap;

/**
 * 邀请我的
 *
 */
public class InvitedMePresenter extends BasePresenter<IInvitedMeView> {

    /**
     * Sends no parameters, so the first page comes back; isRefresh is true, so the view replaces
     * its data.
     */
    public void requestInvitedMeList() {
        showFirstProgress();
        networkRequest.get("https://api.example/notification_invitation/to_me", null, true, new NetworkCallback<InviteMeListBean>() {
            @Override
            protected void onSuccess(InviteMeListBean bean) {
                hideProgress();
                isEnd = bean.isIsEnd();
                wp = bean.getWp();
                getView().onLoadSuccess(bean, true);
            }

            @Override
            protected void onFail(int code, String message) {
                hideProgress();
                getView().onError(code, message);
            }
        });
    }

    public void requestInviteMeListMore() {
        HashMap<String, String> params = new HashMap<>();
        params.put("wp", wp);

        // Same endpoint with wp added; isRefresh false tells the view to append this page.
        networkRequest.get("https://api.example/notification_invitation/to_me", params, true, new NetworkCallback<InviteMeListBean>() {
            @Override
            protected void onSuccess(InviteMeListBean bean) {
                hideProgress();
                isEnd = bean.isIsEnd();
                wp = bean.getWp();
                getView().onLoadSuccess(bean, false);
            }

            @Override
            protected void onFail(int code, String message) {
                hideProgress();
                getView().onError(code, message);
            }
        });
    }

    public void requestState(String url, String invitationId, boolean isAgree) {
        showProgress();
        HashMap<String, String> params = new HashMap<>();
        params.put("invitationId", invitationId);

        // The response body is ignored and only success or failure matters; isAgree is handed back
        // unchanged to the view.
        networkRequest.get(url, params, true, new NetworkCallback() {
            @Override
            protected void onSuccess(Object response) {
                hideProgress();
                getView().onInviteSuc(isAgree);
            }

            @Override
            protected void onFail(int code, String message) {
                hideProgress();
                getView().onError(code, message);
            }
        });
    }
}
