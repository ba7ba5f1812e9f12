/*
 * Talks to the budget list and bill attach endpoints for the picker screen. loadData fetches the
 * first page and loadDataMore the next, both with the same status and optional bookId. Each
 * success stores the server's wp paging token and isEnd flag in fields inherited from
 * BasePresenter; loadDataMore sends wp back, and the screen checks isEnd(). Only a success sets
 * wp, so loadData must succeed once before loadDataMore has a token to send. bindBudget attaches a
 * budget to a bill and reports through onBindBudgetSuc.
 */
package com.jalrodex.gongwubao.partpublic.budget;

import android.text.TextUtils;

import com.jalrodex.common.network.NetworkCallback;
import com.jalrodex.common.presenter.BasePresenter;

import java.util.HashMap;
import java.util.Map;

public class BindBudgetListPresenter extends BasePresenter<IBindBudgetListView> {

    public void loadData(String status, String bookId) {
        showFirstProgress();
        Map<String, String> params = new HashMap<>();
        params.put("status", status);
        // bookId is sent only when it is non-empty; a null or blank value leaves the parameter out
        // of the request.
        if (!TextUtils.isEmpty(bookId)) {
            params.put("bookId", bookId);
        }
        networkRequest.get("https://app.service.example/budget/list", params, true, new NetworkCallback<BindBudgetListBean>() {
            @Override
            protected void onSuccess(BindBudgetListBean response) {
                hideProgress();
                getView().onLoadSuccess(response, true);
                // The view is updated before wp and isEnd are saved, so code run inside
                // onLoadSuccess still sees the previous page's values.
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

    public void loadDataMore(String status, String bookId) {
        showFirstProgress();
        Map<String, String> params = new HashMap<>();
        params.put("status", status);
        // wp is the token from the last successful load, and it is sent unchanged from there.
        params.put("wp", wp);
        if (!TextUtils.isEmpty(bookId)) {
            params.put("bookId", bookId);
        }
        networkRequest.get("https://app.service.example/budget/list", params, true, new NetworkCallback<BindBudgetListBean>() {
            @Override
            protected void onSuccess(BindBudgetListBean response) {
                hideProgress();
                getView().onLoadSuccess(response, false);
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

    public void bindBudget(String billId, String budgetId) {
        showProgress();
        Map<String, String> params = new HashMap<>();
        params.put("billId", billId);
        params.put("budgetId", budgetId);
        // The attach is sent as a GET with both ids as query parameters.
        networkRequest.get("https://app.service.example/bill_budget/attach", params, true, new NetworkCallback<BindBudgetResult>() {
            @Override
            protected void onSuccess(BindBudgetResult response) {
                hideProgress();
               getView().onBindBudgetSuc(response);
            }

            @Override
            protected void onFail(int code, String message) {
                hideProgress();
                // A failed attach goes to the same onError as a failed list load, so the screen
                // cannot tell the two apart by callback.
                getView().onError(code, message);
            }
        });
    }

}
