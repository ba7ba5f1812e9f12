/*
 * Loads a public bill's detail by billId, and separately detaches a budget from a bill. Both show
 * progress and hide it in each callback. Results go to the view as onLoadSuccess with isRefresh
 * true or as onUnBindBudgetSuc, and failures go to onError with the code and message.
 */
package com.jalrodex.gongwubao.partpublic.record.detail;

import com.jalrodex.common.network.NetworkCallback;
import com.jalrodex.common.presenter.BasePresenter;

import java.util.HashMap;
import java.util.Map;

public class PublicAccountBillDetailPresenter extends BasePresenter<IPublicAccountBillDetailView> {
    public void loadData(String billId) {
        showProgress();
        Map<String, String> params = new HashMap<>();

        params.put("billId", billId);
        networkRequest.get("https://app.service.example/bill/detail", params, true, new NetworkCallback<PublicAccountBillDetailBean>() {
            @Override
            protected void onSuccess(PublicAccountBillDetailBean response) {
                hideProgress();
                getView().onLoadSuccess(response, true);
            }

            @Override
            protected void onFail(int code, String message) {
                hideProgress();
                getView().onError(code, message);
            }
        });
    }

    public void unBindBudet(String billId, String budgetId) {
        showProgress();
        Map<String, String> params = new HashMap<>();

        params.put("billId", billId);
        // budgetId comes from the caller; in the detail activity it is the one kept from the last
        // load that found a budget.
        params.put("budgetId", budgetId);
        // The response body is ignored; the view decides what follows success, and the detail
        // activity reloads the bill.
        networkRequest.get("https://app.service.example/bill_budget/detach", params, true, new NetworkCallback() {
            @Override
            protected void onSuccess(Object response) {
                hideProgress();
                getView().onUnBindBudgetSuc();
            }

            @Override
            protected void onFail(int code, String message) {
                hideProgress();
                getView().onError(code, message);
            }
        });
    }
}
