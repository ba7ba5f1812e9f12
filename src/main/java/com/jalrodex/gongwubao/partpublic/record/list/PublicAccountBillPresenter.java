/*
 * Loads three bill feeds (today, current month and all history) and deletes bills, reporting each
 * result to the attached view. Each feed has a first-page call and a "more" call. The first-page
 * call shows the first-load progress and reports with a true flag. The "more" call sends the
 * stored wp cursor and reports with false. Every successful page overwrites the inherited isEnd
 * and wp fields, which all three feeds share. So a "more" call continues whichever feed loaded
 * last, and a first-page call must come before it.
 */
package com.jalrodex.gongwubao.partpublic.record.list;

import android.text.TextUtils;

import com.jalrodex.common.network.NetworkCallback;
import com.jalrodex.common.presenter.BasePresenter;

import java.util.HashMap;
import java.util.Map;

public class PublicAccountBillPresenter extends BasePresenter<IPublicAccountBillView> {

    /**
     * 加载今日流水列表
     */
    public void loadBillDay() {
        showFirstProgress();
        // Null params means no query is sent. isEnd and wp are stored only after the view
        // callback, so during onLoadBillDaySuc they still hold the previous page's values.
        networkRequest.get("https://api.ledger.example/bill/today", null, true, new NetworkCallback<PublicAccountBillBean>() {
            @Override
            protected void onSuccess(PublicAccountBillBean response) {
                hideProgress();
                getView().onLoadBillDaySuc(response, true);
                isEnd = response.isIsEnd();
                wp = response.getWp();
            }

            @Override
            protected void onFail(int code, String errMsg) {
                hideProgress();
                getView().onError(code, errMsg);
            }
        });
    }

    public void loadBillDayMore() {
        // Paging shows no progress indicator. It sends the cursor from the last successful page of
        // any feed.
        Map<String, String> map = new HashMap<>();
        map.put("wp", wp);
        networkRequest.get("https://api.ledger.example/bill/today", map, true, new NetworkCallback<PublicAccountBillBean>() {
            @Override
            protected void onSuccess(PublicAccountBillBean response) {
                getView().onLoadBillDaySuc(response, false);
                isEnd = response.isIsEnd();
                wp = response.getWp();
            }

            @Override
            protected void onFail(int code, String errMsg) {
                getView().onError(code, errMsg);
            }
        });
    }

    /**
     * 加载当月流水列表
     */
    public void loadBillMonth(String timestamp) {
        showFirstProgress();
        Map<String, String> map = new HashMap<>();
        // The date parameter is sent only when the timestamp is non-empty; otherwise the request
        // goes out with an empty map.
        if (!TextUtils.isEmpty(timestamp)) {
            map.put("date", timestamp);
        }
        networkRequest.get("https://api.ledger.example/bill/month", map, true, new NetworkCallback<PublicAccountBillBean>() {
            @Override
            protected void onSuccess(PublicAccountBillBean response) {
                hideProgress();
                getView().onLoadBillMonthSuc(response, true);
                isEnd = response.isIsEnd();
                wp = response.getWp();
            }

            @Override
            protected void onFail(int code, String errMsg) {
                hideProgress();
                getView().onError(code, errMsg);
            }
        });
    }

    public void loadBillMonthMore() {
        Map<String, String> map = new HashMap<>();
        map.put("wp", wp);
        networkRequest.get("https://api.ledger.example/bill/month", map, true, new NetworkCallback<PublicAccountBillBean>() {
            @Override
            protected void onSuccess(PublicAccountBillBean response) {
                getView().onLoadBillMonthSuc(response, false);
                isEnd = response.isIsEnd();
                wp = response.getWp();
            }

            @Override
            protected void onFail(int code, String errMsg) {
                getView().onError(code, errMsg);
            }
        });
    }

    /**
     * 加载历史所有
     */
    public void loadBillAll() {
        showFirstProgress();
        // Same first-page pattern as the today and month feeds, with no query parameters.
        networkRequest.get("https://api.ledger.example/bill/all", null, true, new NetworkCallback<PublicAccountBillBean>() {
            @Override
            protected void onSuccess(PublicAccountBillBean response) {
                hideProgress();
                getView().onLoadBillAllSuc(response, true);
                isEnd = response.isIsEnd();
                wp = response.getWp();
            }

            @Override
            protected void onFail(int code, String errMsg) {
                hideProgress();
                getView().onError(code, errMsg);
            }
        });
    }

    public void loadBillAllMore() {
        Map<String, String> map = new HashMap<>();
        map.put("wp", wp);
        networkRequest.get("https://api.ledger.example/bill/all", map, true, new NetworkCallback<PublicAccountBillBean>() {
            @Override
            protected void onSuccess(PublicAccountBillBean response) {
                getView().onLoadBillAllSuc(response, false);
                isEnd = response.isIsEnd();
                wp = response.getWp();
            }

            @Override
            protected void onFail(int code, String errMsg) {
                getView().onError(code, errMsg);
            }
        });
    }

    public void deleteBill(String billId) {
        // Uses the ordinary progress indicator rather than the first-load one.
        showProgress();
        Map<String, String> map = new HashMap<>();
        map.put("billId", billId);
        // Uses a raw callback because the response body is ignored. The view is told only that the
        // deletion succeeded; this presenter changes no list data.
        networkRequest.get("https://api.ledger.example/bill/delete", map, true, new NetworkCallback() {
            @Override
            protected void onSuccess(Object response) {
                hideProgress();
                getView().onDeleteBillSuc();
            }

            @Override
            protected void onFail(int code, String errMsg) {
                hideProgress();
                getView().onError(code, errMsg);
            }
        });
    }

}
