/*
 * Fetches unreported bills from the bill/unreport endpoint: the first page through loadData and
 * later pages through loadDataMore. Both requests send bookId only when it is non-empty. Each
 * success saves the response's wp cursor and end flag into the inherited wp and isEnd fields, and
 * loadDataMore sends wp back to get the next page. Only the first load shows and hides the
 * progress indicator. Results reach the view with isRefresh set to true for the first page and
 * false for later pages.
 */
package com.jalrodex.gongwubao.partpublic.declare;

import android.text.TextUtils;

import com.jalrodex.common.network.NetworkCallback;
import com.jalrodex.common.presenter.BasePresenter;

import java.util.HashMap;
import java.util.Map;

public class PublicDeclareBillListPresenter extends BasePresenter<IPublicDeclareBillListView> {
    public void loadData(String bookId) {
        showFirstProgress();
        Map<String, String> params = new HashMap<>();
        if (!TextUtils.isEmpty(bookId)) {
            params.put("bookId", bookId);
        }
        networkRequest.get("https://app.service.example/bill/unreport", params, true, new NetworkCallback<PublicDeclareBillListBean>() {
            @Override
            protected void onSuccess(PublicDeclareBillListBean response) {
                hideProgress();
                getView().onLoadSuccess(response, true);
                // Saved after the view is notified; the activity reads the end flag through
                // isEnd() before asking for more.
                PublicDeclareBillListPresenter.this.wp = response.getWp();
                PublicDeclareBillListPresenter.this.isEnd = response.isIsEnd();
            }

            @Override
            protected void onFail(int errorCode, String message) {
                hideProgress();
                getView().onError(errorCode, message);
            }
        });
    }

    public void loadDataMore(String bookId) {
        Map<String, String> params = new HashMap<>();
        // The cursor from the previous response, so loadData must have succeeded before paging can
        // continue.
        params.put("wp", wp);
        if (!TextUtils.isEmpty(bookId)) {
            params.put("bookId", bookId);
        }
        networkRequest.get("https://app.service.example/bill/unreport", params, true, new NetworkCallback<PublicDeclareBillListBean>() {
            @Override
            protected void onSuccess(PublicDeclareBillListBean response) {
                getView().onLoadSuccess(response, false);
                PublicDeclareBillListPresenter.this.wp = response.getWp();
                PublicDeclareBillListPresenter.this.isEnd = response.isIsEnd();
            }

            @Override
            protected void onFail(int errorCode, String message) {
                getView().onError(errorCode, message);
            }
        });
    }

}
