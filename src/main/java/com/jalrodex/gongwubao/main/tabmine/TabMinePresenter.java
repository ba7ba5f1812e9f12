/*
 * Fetches the current user's profile from the ME endpoint and hands it to the view, showing
 * progress while the request runs.
 */
package com.jalrodex.gongwubao.main.tabmine;

import com.jalrodex.common.network.NetworkCallback;
import com.jalrodex.common.network.UrlName;
import com.jalrodex.common.presenter.BasePresenter;

public class TabMinePresenter extends BasePresenter<ITabMineView> {

    public void loadData() {
        showProgress();
        networkRequest.get(UrlName.ME, null, true, new NetworkCallback<TabMineBean>() {
            @Override
            protected void onSuccess(TabMineBean response) {
                hideProgress();
                // The profile is a single page, so the view is always told this is a refresh.
                getView().onLoadSuccess(response, true);
            }

            @Override
            protected void onFail(int errorCode, String message) {
                hideProgress();
                getView().onError(errorCode, message);
            }
        });
    }

}
