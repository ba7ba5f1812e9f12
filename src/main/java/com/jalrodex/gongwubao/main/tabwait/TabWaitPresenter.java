/*
 * Loads the to-do counts. loadData shows progress and issues a GET to the dashboard endpoint with
 * null parameters, then hides progress and hands either the TabWaitBean or the error code and
 * message to the view.
 */
package com.jalrodex.gongwubao.main.tabwait;

import com.jalrodex.common.network.NetworkCallback;
import com.jalrodex.common.presenter.BasePresenter;

public class TabWaitPresenter extends BasePresenter<ITabWaitView> {

    public void loadData() {
        showProgress();
        networkRequest.get("https://app.service.example/notification/dashboard", null, true, new NetworkCallback<TabWaitBean>() {
            @Override
            protected void onSuccess(TabWaitBean response) {
                hideProgress();
                // Every result is passed with isRefresh true, and the adapter replaces the whole
                // list on each load.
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
