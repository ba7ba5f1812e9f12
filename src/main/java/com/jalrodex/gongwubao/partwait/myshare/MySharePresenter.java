/*
 * Fetches the receipts the user has shared, as a first page and later pages, and passes each page
 * to the IMyShareView. Every successful response overwrites the inherited isEnd and wp fields.
 * requestMyShareMore sends that stored wp back, so it relies on an earlier load having succeeded.
 */
package com.jalrodex.gongwubao.partwait.myshare;

import com.jalrodex.common.network.NetworkCallback;
import com.jalrodex.common.presenter.BasePresenter;

import java.util.HashMap;

/**
 * 我分享的票据
 *
 */
public class MySharePresenter extends BasePresenter<IMyShareView> {

    /**
     * No parameters means the first page; the view replaces its list because isRefresh is true.
     */
    public void requestMyShare() {
        showFirstProgress();
        networkRequest.get("https://api.example/notification_receipt/from_me", null, true, new NetworkCallback<MyShareTicketBean>() {
            @Override
            protected void onSuccess(MyShareTicketBean bean) {
                hideProgress();
                isEnd = bean.isIsEnd();
                wp = bean.getWp();
                getView().onLoadSuccess(bean, true);
            }

            @Override
            protected void onFail(int code, String message) {
                hideProgress();
                getView().onError(code, message);
            }
        });
    }

    public void requestMyShareMore() {
        HashMap<String, String> params = new HashMap<>();
        params.put("wp", wp);

        // Same endpoint with wp added; isRefresh false makes the view append.
        networkRequest.get("https://api.example/notification_receipt/from_me", params, true, new NetworkCallback<MyShareTicketBean>() {
            @Override
            protected void onSuccess(MyShareTicketBean bean) {
                hideProgress();
                isEnd = bean.isIsEnd();
                wp = bean.getWp();
                getView().onLoadSuccess(bean, false);
            }

            @Override
            protected void onFail(int code, String message) {
                hideProgress();
                getView().onError(code, message);
            }
        });
    }
}
