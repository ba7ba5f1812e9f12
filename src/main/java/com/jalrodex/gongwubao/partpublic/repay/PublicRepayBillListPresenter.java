/*
 * Loads the bill list in pages from one endpoint and asks a second endpoint whether the selected
 * bills need a budget attached, reporting each result to the view. loadData fetches the first page
 * and stores the wp cursor and the isEnd flag from the response. loadDataMore sends the stored wp,
 * so it depends on an earlier successful load. checkBindBudget reports only success or failure,
 * together with the isRepay flag it was given.
 */
package com.jalrodex.gongwubao.partpublic.repay;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.jalrodex.common.network.NetworkCallback;
import com.jalrodex.common.presenter.BasePresenter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PublicRepayBillListPresenter extends BasePresenter<IPublicRepayBillListView> {

    public void loadData(String bookId) {
        showFirstProgress(); //控制进度显示使用
        Map<String, String> params = new HashMap<>();
        if (!TextUtils.isEmpty(bookId)) {
            params.put("bookId", bookId);
        }
        // The first page is requested without wp, and bookId is omitted when empty.
        networkRequest.get("https://app.example/bill/unwriteoff", params, true, new NetworkCallback<PublicRepayBillListBean>() {
            @Override
            protected void onSuccess(PublicRepayBillListBean response) {
                hideProgress();
                getView().onLoadSuccess(response, true);
                // Stored after the view callback; loadDataMore reads wp and the activity checks
                // isEnd before paging.
                wp = response.getWp();
                isEnd = response.isIsEnd();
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
        params.put("wp", wp);

        if (!TextUtils.isEmpty(bookId)) {
            params.put("bookId", bookId);
        }
        networkRequest.get("https://app.example/bill/unwriteoff", params, true, new NetworkCallback<PublicRepayBillListBean>() {
            @Override
            protected void onSuccess(PublicRepayBillListBean response) {
                // No progress indicator is shown or hidden for later pages, and false tells the
                // view to append.
                getView().onLoadSuccess(response, false);

                wp = response.getWp();
                isEnd = response.isIsEnd();
            }

            @Override
            protected void onFail(int errorCode, String message) {
                getView().onError(errorCode, message);
            }
        });
    }

    /**
     * 检查所选账单是否需要关联预算
     */
    public void checkBindBudget(List<String> billIds, String bookId, boolean isRepay) {
        showProgress();
        Map<String, String> params = new HashMap<>();
        // Ids travel as one JSON array string, for example ["12","15"].
        params.put("billIds", new Gson().toJson(billIds));
        if (!TextUtils.isEmpty(bookId)) {
            params.put("bookId", bookId);
        }

        networkRequest.get("https://app.example/bill_budget/need_attached", params, true, new NetworkCallback() {
            @Override
            protected void onSuccess(Object response) {
                hideProgress();
                // Any successful response counts and its body is ignored; only isRepay is echoed
                // back.
                getView().onCheckBindBudgetSuc(isRepay);
            }

            @Override
            protected void onFail(int errorCode, String message) {
                hideProgress();
                getView().onError(errorCode, message);
            }
        });
    }
}
