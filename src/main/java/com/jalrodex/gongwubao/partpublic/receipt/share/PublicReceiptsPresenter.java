/*
 * Loads a paged list of the user's receipts and keeps the paging cursor between calls. loadData
 * shows a first-load progress indicator and requests the first page. loadDataMore requests the
 * next page without any progress indicator. Each successful response hands the data to the view
 * and then stores its wp cursor and end flag in the inherited fields wp and isEnd. loadDataMore
 * only continues correctly after a successful loadData has set wp.
 */
package com.jalrodex.gongwubao.partpublic.receipt.share;

import com.jalrodex.common.network.NetworkCallback;
import com.jalrodex.common.presenter.BasePresenter;

import java.util.HashMap;
import java.util.Map;

public class PublicReceiptsPresenter extends BasePresenter<IPublicReceiptsView>{

    public void loadData() {
        showFirstProgress();

        Map<String, String> params = new HashMap<>();
        // The same status filter is sent on both the first and follow-on requests, so every page
        // comes from the same filtered list.
        params.put("status", "1");

        networkRequest.get("https://app.example/receipt_my/list", params, true, new NetworkCallback<PublicReceiptsBean>() {
            @Override
            protected void onSuccess(PublicReceiptsBean response) {
                hideProgress();
                getView().onLoadSuccess(response, true);

                // The cursor is saved only on success. A failed request leaves wp at its previous
                // value.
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

    public void loadDataMore() {
        Map<String, String> params = new HashMap<>();
        params.put("status", "1");
        // This is the wp saved from the last successful response. After a failed page, a retry
        // asks for the same page again.
        params.put("wp", wp);

        networkRequest.get("https://app.example/receipt_my/list", params, true, new NetworkCallback<PublicReceiptsBean>() {
            @Override
            protected void onSuccess(PublicReceiptsBean response) {
                // Passing false marks the result as a follow-on page rather than a first load.
                // This branch has no progress indicator to hide.
                getView().onLoadSuccess(response, false);

                wp = response.getWp();
                isEnd = response.isIsEnd();
            }

            @Override
            protected void onFail(int code, String message) {
                getView().onError(code, message);
            }
        });
    }

}
