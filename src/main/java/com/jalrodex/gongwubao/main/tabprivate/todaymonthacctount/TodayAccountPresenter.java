/*
 * Sends bill-list and delete requests through the inherited networkRequest and hands the results
 * to the attached view. The first-page request stores the paging cursor wp and the isEnd flag from
 * its response. Load-more sends that wp back and replaces it with the next one, so a first load
 * must succeed before load-more can continue the paging. Every failure hides progress and forwards
 * the code and message to the view's onError.
 */
package com.jalrodex.gongwubao.main.tabprivate.todaymonthacctount;

import android.text.TextUtils;

import com.jalrodex.common.network.NetworkCallback;
import com.jalrodex.common.presenter.BasePresenter;

import java.util.HashMap;

public class TodayAccountPresenter extends BasePresenter<ITodayAccountView> {

    /**
     * Sends billId as a query parameter. On success the view is only told that deletion finished,
     * and no response data is passed on.
     */
    public void requestDelItem(String billId) {
        showProgress();
        HashMap<String, String> params = new HashMap<>();
        params.put("billId",billId);
        networkRequest.get("https://app.ledger.example/private_bill/del", params, true, new NetworkCallback() {

            @Override
            protected void onSuccess(Object data) {
                hideProgress();

                getView().onDelItemSuc();
            }

            @Override
            protected void onFail(int code, String message) {
                hideProgress();

                getView().onError(code, message);
            }
        });
    }

    public void requestToadyData(String requestUrl, String date) {
        // Uses the first-load progress display. Load-more shows no progress of its own but still
        // calls hideProgress in its callbacks.
        showFirstProgress();

        HashMap<String, String> params = new HashMap<>();
        // A null or empty date leaves the parameter out instead of sending a blank value.
        if(!TextUtils.isEmpty(date)) params.put("date", date);
        networkRequest.get(requestUrl, params, true, new NetworkCallback<TodayAccountBean>() {
            @Override
            protected void onSuccess(TodayAccountBean bean) {
                hideProgress();

                // Each first load overwrites the cursor state, so a reload restarts paging from
                // this response.
                isEnd = bean.isIsEnd();
                wp = bean.getWp();

                // The true argument marks this as a fresh load. Later pages reach the view through
                // onRequestMoreTodayDataSuc instead.
                getView().onLoadSuccess(bean, true);
            }

            @Override
            protected void onFail(int code, String message) {
                hideProgress();

                getView().onError(code, message);
            }
        });
    }

    public void requestTodayDataMore(String requestUrl, String date) {
        HashMap<String, String> params = new HashMap<>();
        // Sends the cursor from the last successful response, for example the wp returned by the
        // first load. That cursor is then replaced by the one this page returns.
        params.put("wp", wp);
        if(!TextUtils.isEmpty(date)) params.put("date", date);
        networkRequest.get(requestUrl, params, true, new NetworkCallback<TodayMoreDataBean>() {
            @Override
            protected void onSuccess(TodayMoreDataBean bean) {
                hideProgress();

                isEnd = bean.isIsEnd();
                wp = bean.getWp();

                getView().onRequestMoreTodayDataSuc(bean);
            }

            @Override
            protected void onFail(int code, String message) {
                hideProgress();

                getView().onError(code, message);
            }
        });
    }
}
