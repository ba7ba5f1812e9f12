/*
 * Fetches one budget's details by id with a GET request and reports back through the view. Success
 * goes to onLoadSuccess with isRefresh true; failure goes to onError with the server's code and
 * message. The progress indicator is shown before the request and hidden on either outcome.
 */
package com.jalrodex.gongwubao.partpublic.budget;

import com.jalrodex.common.network.NetworkCallback;
import com.jalrodex.common.presenter.BasePresenter;

import java.util.HashMap;
import java.util.Map;

public class BindBudgetDetailPresenter extends BasePresenter<IBindBudgetDetailView> {

    public void loadData(String budgetId) {
        showProgress();
        Map<String, String> params = new HashMap<>();
        params.put("budgetId", budgetId);
        // The boolean argument and callback are handled by the shared network layer; the callback
        // runs per request, so overlapping loads each report separately.
        networkRequest.get("https://app.service.example/budget/detail", params, true, new NetworkCallback<BindBudgetDetailBean>() {
            @Override
            protected void onSuccess(BindBudgetDetailBean response) {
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

}
