/*
 * Fetches the ledger dashboard with an empty parameter map and forwards the outcome to the
 * attached ITabPublicView. A progress indicator is shown before the request and hidden in both
 * callbacks before the view is told. On success the view always receives isRefresh as true.
 */
package com.jalrodex.gongwubao.main.tabpublic;

import com.jalrodex.common.network.NetworkCallback;
import com.jalrodex.common.presenter.BasePresenter;

import java.util.HashMap;
import java.util.Map;

public class TabPublicPresenter extends BasePresenter<ITabPublicView> {

    public void loadData() {
        showFirstProgress();

        Map<String, String> params = new HashMap<>();

        networkRequest.get("https://app.example/bill/dashboard", params, false, new NetworkCallback<TabPublicBean>() {
            @Override
            protected void onSuccess(TabPublicBean response) {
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


}
