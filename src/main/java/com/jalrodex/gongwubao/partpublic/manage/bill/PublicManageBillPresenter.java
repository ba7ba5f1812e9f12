/*
 * Sends the two requests behind the bill range screen: a count of bills between two dates, and the
 * copy of those bills. Each request shows progress first and hides it in both the success and
 * failure callbacks before calling back the view.
 */
package com.jalrodex.gongwubao.partpublic.manage.bill;

import com.jalrodex.common.network.NetworkCallback;
import com.jalrodex.common.presenter.BasePresenter;

import java.util.HashMap;
import java.util.Map;

public class PublicManageBillPresenter extends BasePresenter<IPublicManageBillView> {

    /**
     * Asks book_copy/quantity for the count. fromDate and toDate are epoch-second strings, and the
     * parsed BillCountResult goes to onLoadBillSuc.
     */
    public void loadBill(String bookId, String fromDate, String toDate) {
        showProgress();
        Map<String, String> params = new HashMap<>();
        params.put("bookId", bookId);
        params.put("fromDate", fromDate);
        params.put("toDate", toDate);
        networkRequest.get("https://app.example/book_copy/quantity", params, true, new NetworkCallback<BillCountResult>() {
            @Override
            protected void onSuccess(BillCountResult data) {
                hideProgress();
                getView().onLoadBillSuc(data);
            }

            @Override
            protected void onFail(int errorCode, String msg) {
                hideProgress();
                getView().onError(errorCode, msg);
            }
        });
    }

    /**
     * desc carries the note. The untyped callback ignores the response body, so success only
     * triggers onCopyBillSuc.
     */
    public void copy(String bookId, String fromDate, String toDate, String name, String desc) {
        showProgress();
        Map<String, String> params = new HashMap<>();
        params.put("bookId", bookId);
        params.put("fromDate", fromDate);
        params.put("toDate", toDate);
        params.put("name", name);
        params.put("desc", desc);
        networkRequest.get("https://app.example/book_copy/submit", params, true, new NetworkCallback() {
            @Override
            protected void onSuccess(Object data) {
                hideProgress();
                getView().onCopyBillSuc();
            }

            @Override
            protected void onFail(int errorCode, String msg) {
                hideProgress();
                getView().onError(errorCode, msg);
            }
        });
    }
}
