/*
 * Sends the review screen's three requests (load progress, urge, add approvers) as GET calls. Each
 * builds its parameter map from whichever ids are non-empty and forwards the outcome to the
 * attached view. Each call shows a progress indicator, hides it in both callbacks, and reports
 * failures through the view's onError.
 */
package com.jalrodex.gongwubao.partpublic.review.process;

import android.text.TextUtils;

import com.jalrodex.common.network.NetworkCallback;
import com.jalrodex.common.presenter.BasePresenter;

import java.util.HashMap;
import java.util.Map;

public class PublicReviewProcessPresenter extends BasePresenter<IPublicReviewProcessView> {


    /**
     * Null or empty ids are left out of the map rather than sent blank, so the URL chosen by the
     * activity is what tells the server the record kind.
     */
    public void loadProcessData(String url, String budgetId, String incomeId, String writeoffId) {
        showFirstProgress();
        Map<String, String> params = new HashMap<>();
        if (!TextUtils.isEmpty(budgetId)) {
            params.put("budgetId", budgetId);
        }
        if (!TextUtils.isEmpty(incomeId)) {
            params.put("incomeId", incomeId);
        }
        if (!TextUtils.isEmpty(writeoffId)) {
            params.put("writeoffId", writeoffId);
        }
        networkRequest.get(url, params, true, new NetworkCallback<PublicReviewProcessBean>() {
            @Override
            protected void onSuccess(PublicReviewProcessBean response) {
                hideProgress();
                // isRefresh is always true, since this screen only ever replaces the whole list.
                getView().onLoadSuccess(response, true);
            }

            @Override
            protected void onFail(int code, String msg) {
                hideProgress();
                getView().onError(code, msg);
            }
        });
    }

    /**
     * Same id filtering as loadProcessData, plus bookId when present; the view uses no data from
     * the success response.
     */
    public void requestUrge(String url, String budgetId, String incomeId, String writeoffId, String bookId) {
        showProgress();
        HashMap<String, String> params = new HashMap<>();
        if (!TextUtils.isEmpty(budgetId)) {
            params.put("budgetId", budgetId);
        }
        if (!TextUtils.isEmpty(incomeId)) {
            params.put("incomeId", incomeId);
        }
        if (!TextUtils.isEmpty(writeoffId)) {
            params.put("writeoffId", writeoffId);
        }
        if (!TextUtils.isEmpty(bookId)) {
            params.put("bookId", bookId);
        }
        networkRequest.get(url, params, true, new NetworkCallback() {
            @Override
            protected void onSuccess(Object response) {
                hideProgress();
                getView().onUrgeSuc();
            }

            @Override
            protected void onFail(int code, String msg) {
                hideProgress();
                getView().onError(code, msg);
            }
        });
    }


    public void requestAppend(String url, String budgetId, String incomeId, String writeoffId, String userIds, String bookId) {
        showProgress();
        HashMap<String, String> params = new HashMap<>();
        if (!TextUtils.isEmpty(budgetId)) {
            params.put("budgetId", budgetId);
        }
        if (!TextUtils.isEmpty(incomeId)) {
            params.put("incomeId", incomeId);
        }
        if (!TextUtils.isEmpty(writeoffId)) {
            params.put("writeoffId", writeoffId);
        }
        // Unlike the ids, userIds is added even when empty; the activity passes a JSON array
        // string of the selected user ids.
        params.put("userIds", userIds);
        if (!TextUtils.isEmpty(bookId)) {
            params.put("bookId", bookId);
        }
        networkRequest.get(url, params, true, new NetworkCallback() {
            @Override
            protected void onSuccess(Object response) {
                hideProgress();
                // The view reloads the progress list on this callback, so a new load request
                // follows each successful append.
                getView().onAppendSuc();
            }

            @Override
            protected void onFail(int code, String msg) {
                hideProgress();
                getView().onError(code, msg);
            }
        });
    }

}
