/*
 * Fetches a settlement list one page at a time for a given URL and confirmation flag, and hands
 * each page to the view. loadData shows a progress indicator and marks its result as a refresh.
 * loadDataMore sends the wp value saved from the previous response and appends, so it depends on
 * an earlier successful load. Both successful paths overwrite the inherited wp and isEnd fields,
 * which carry the paging state between requests.
 */
package com.jalrodex.gongwubao.partpublic.review.settlement;

import com.jalrodex.common.network.NetworkCallback;
import com.jalrodex.common.presenter.BasePresenter;

import java.util.HashMap;
import java.util.Map;

public class SettlementListPresenter extends BasePresenter<ISettlementListView> {

    public void loadData(String url, String isConfirmed) {
        showFirstProgress();

        Map<String, String> params = new HashMap<>();
        params.put("isConfirmed", isConfirmed);

        networkRequest.get(url, params, true, new NetworkCallback<SettlementListBean>() {
            @Override
            protected void onSuccess(SettlementListBean response) {
                hideProgress();
                getView().onLoadSuccess(response, true);

                // Saved after the view update, so the next loadDataMore continues after this page.
                // A failed request leaves wp and isEnd unchanged.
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

    public void loadDataMore(String url, String isConfirmed) {
        Map<String, String> params = new HashMap<>();
        params.put("isConfirmed", isConfirmed);
        // In this class wp is only set from a successful response. The second page uses the cursor
        // returned with the first.
        params.put("wp", wp);

        networkRequest.get(url, params, true, new NetworkCallback<SettlementListBean>() {
            @Override
            protected void onSuccess(SettlementListBean response) {
                getView().onLoadSuccess(response, false);

                wp = response.getWp();
                isEnd = response.isIsEnd();
            }

            @Override
            protected void onFail(int code, String message) {
                // There is no progress to hide here because loadDataMore never shows one.
                getView().onError(code, message);
            }
        });
    }

}
