/*
 * Issues list requests for one status at a time and routes each result to the view callback for
 * that status, "1" to unchecked and any other value to checked. After each successful response it
 * records that status's wp token and end flag, which loadDataMore and isEnd read later.
 */
package com.jalrodex.gongwubao.partpublic.review.list;

import android.text.TextUtils;

import com.jalrodex.common.network.NetworkCallback;
import com.jalrodex.common.presenter.BasePresenter;

import java.util.HashMap;
import java.util.Map;

/**
 * Keeps the paging state (isEnd, wp) of each status apart, so each tab pages on its own.
 */
public class PublicReviewListPresenter extends BasePresenter<IPublicReviewListView> {

    private final Map<String, String> wpByType = new HashMap<>();
    private final Map<String, Boolean> isEndByType = new HashMap<>();

    public void loadData(String url, final String type) {
        showFirstProgress();
        Map<String, String> params = new HashMap<>();
        params.put("status", type);
        networkRequest.get(url, params, true, new NetworkCallback<PublicReviewListBean>() {
            @Override
            protected void onSuccess(PublicReviewListBean response) {
                hideProgress();
                // The view callback runs before wp and isEnd are stored, so inside the callback
                // isEnd still reflects the previous response for this status.
                if (TextUtils.equals(type, "1")) {
                    getView().onLoadUnCheckedSuc(response, true);
                } else {
                    getView().onLoadCheckedSuc(response, true);
                }
                wpByType.put(type, response.getWp());
                isEndByType.put(type, response.isIsEnd());
            }

            @Override
            protected void onFail(int responseCode, String msg) {
                hideProgress();
                getView().onError(responseCode, msg);
            }
        });
    }

    /**
     * Whether the last response for this status reported the end of its list.
     */
    public boolean isEnd(String type) {
        // Boolean.TRUE.equals turns a missing entry into false, so a status with no response yet
        // is never treated as finished.
        return Boolean.TRUE.equals(isEndByType.get(type));
    }

    public void loadDataMore(String url, final String type) {
        Map<String, String> params = new HashMap<>();
        params.put("status", type);
        // Sends back the wp value taken from the last successful response for this status.
        params.put("wp", wpByType.get(type));
        // Unlike loadData, no progress indicator is shown for a next page.
        networkRequest.get(url, params, true, new NetworkCallback<PublicReviewListBean>() {
            @Override
            protected void onSuccess(PublicReviewListBean response) {
                if (TextUtils.equals(type, "1")) {
                    getView().onLoadUnCheckedSuc(response, false);
                } else {
                    getView().onLoadCheckedSuc(response, false);
                }
                wpByType.put(type, response.getWp());
                isEndByType.put(type, response.isIsEnd());
            }

            @Override
            protected void onFail(int responseCode, String msg) {
                // A failure leaves wp and isEnd untouched, so a retried load-more sends the same
                // wp again.
                getView().onError(responseCode, msg);
            }
        });
    }
}
