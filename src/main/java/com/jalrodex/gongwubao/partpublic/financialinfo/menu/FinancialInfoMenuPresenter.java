/*
 * Fetches the menu data with one GET request and passes the result, or the error code and message,
 * to the view, with a progress indicator shown while the call runs.
 */
package com.jalrodex.gongwubao.partpublic.financialinfo.menu;

import com.jalrodex.common.network.NetworkCallback;
import com.jalrodex.common.presenter.BasePresenter;

class FinancialInfoMenuPresenter extends BasePresenter<IFinancialInfoMenuView> {
    public void requestData() {
        showProgress();
        // No query parameters are sent. Each callback hides the progress first, so it closes on
        // success and on failure.
        networkRequest.get("https://app.example/accounting_statement/index", null, true, new NetworkCallback<FinancialInfoMenuBean>() {
            @Override
            protected void onSuccess(FinancialInfoMenuBean response) {
                hideProgress();
                getView().onLoadSuccess(response, true);
            }

            @Override
            protected void onFail(int errorCode, String message) {
                hideProgress();
                getView().onError(errorCode, message);
            }
        });
    }
}
