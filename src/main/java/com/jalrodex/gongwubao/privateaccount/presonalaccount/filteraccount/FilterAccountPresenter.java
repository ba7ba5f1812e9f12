/*
 * Talks to the bill endpoints for one account: the first page, further pages, and deletion of a
 * set of bills. The two list requests share the presenter's isEnd and wp, and each response
 * overwrites them; the wp from the last page is sent back to fetch the next one. Results reach the
 * view as onLoadSuccess with a refresh flag, as onDelAccountSuc, or as onError.
 */
package com.jalrodex.gongwubao.privateaccount.presonalaccount.filteraccount;

import com.jalrodex.common.network.NetworkCallback;
import com.jalrodex.common.presenter.BasePresenter;

import java.util.HashMap;

public class FilterAccountPresenter extends BasePresenter<IFilterAccountView> {

    /**
     * 第一次请求账单列表
     */
    public void requestAccountBook(String accountId) {
        showFirstProgress();
        HashMap<String, String> params = new HashMap<>();
        params.put("accountId", accountId);
        // A successful first page resets the paging state, so a reload after a deletion starts
        // over from the server's values.
        networkRequest.get("https://app.example/private_account/bills", params, true, new NetworkCallback<FilterAccountBean>() {

            @Override
            protected void onSuccess(FilterAccountBean data) {
                hideProgress();
                isEnd = data.isIsEnd();
                wp = data.getWp();
                getView().onLoadSuccess(data, true);
            }

            @Override
            protected void onFail(int code, String message) {
                hideProgress();
                getView().onError(code, message);
            }
        });

    }

    /**
     * 加载更多账单列表
     */
    public void requestAccountBookMore(String accountId) {
        HashMap<String, String> params = new HashMap<>();
        params.put("accountId", accountId);
        // The wp from the previous response selects the next page; an earlier successful request
        // must have set it.
        params.put("wp", wp);
        networkRequest.get("https://app.example/private_account/bills", params, true, new NetworkCallback<FilterAccountBean>() {

            @Override
            protected void onSuccess(FilterAccountBean data) {
                hideProgress();
                isEnd = data.isIsEnd();
                wp = data.getWp();
                // false marks the data as a page to append.
                getView().onLoadSuccess(data, false);
            }

            @Override
            protected void onFail(int code, String message) {
                hideProgress();
                getView().onError(code, message);
            }
        });

    }

    public void requestDelItem(String strJson) {

        showProgress();
        HashMap<String, String> params = new HashMap<>();
        // strJson is the JSON array of bill ids built by the activity.
        params.put("bills", strJson);
        networkRequest.get("https://app.example/private_account/billsdel", params, true, new NetworkCallback() {
            @Override
            protected void onSuccess(Object data) {
                hideProgress();
                getView().onDelAccountSuc();
            }

            @Override
            protected void onFail(int code, String message) {
                hideProgress();
                getView().onError(code, message);
            }
        });
    }
}
