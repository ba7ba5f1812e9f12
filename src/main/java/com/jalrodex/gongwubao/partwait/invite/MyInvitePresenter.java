/*
 * Loads invitations sent by the current user from one endpoint, one page per request. The
 * first-page request sends no parameters. The load-more request sends the wp value saved from the
 * previous response. Each success stores isEnd and wp before telling the view, so the activity's
 * pull-up check and the next page both use the latest response. Failures hide the progress and
 * pass the code and message to the view.
 */
package com.jalrodex.gongwubao.partwait.invite;

import com.jalrodex.common.network.NetworkCallback;
import com.jalrodex.common.presenter.BasePresenter;

import java.util.HashMap;

public class MyInvitePresenter extends BasePresenter<IMyInviteView> {

    public void requestMyInvite() {
        // Only the first-page load shows progress; load-more calls hideProgress without showing
        // it.
        showFirstProgress();
        networkRequest.get("https://app.billing.example/notification_invitation/from_me", null, true, new NetworkCallback<InviteListBean>() {
            @Override
            protected void onSuccess(InviteListBean result) {
                hideProgress();
                // Paging state is updated before the view callback, so a pull-up triggered from
                // that callback sees the current values.
                isEnd = result.isIsEnd();
                wp = result.getWp();
                getView().onLoadSuccess(result, true);
            }
            @Override
            protected void onFail(int code, String message) {
                hideProgress();
                getView().onError(code, message);
            }
        });
    }

    public void requestMyInviteMore() {
        HashMap<String, String> params = new HashMap<>();
        // wp is the paging value from the last successful response; before any success it has not
        // been set by this class.
        params.put("wp", wp);

        networkRequest.get("https://app.billing.example/notification_invitation/from_me", params, true, new NetworkCallback<InviteListBean>() {
            @Override
            protected void onSuccess(InviteListBean result) {
                hideProgress();
                isEnd = result.isIsEnd();
                wp = result.getWp();
                getView().onLoadSuccess(result, false);
            }
            @Override
            protected void onFail(int code, String message) {
                hideProgress();
                getView().onError(code, message);
            }
        });
    }

}
