/*
 * Fetches one private bill's detail by billId and hands it to the view's onLoadSuccess, or hands
 * the failure code and message to onError. A progress indicator is shown for the length of the
 * request.
 */
package com.jalrodex.gongwubao.partpublic.record.detail;

import com.jalrodex.common.network.NetworkCallback;
import com.jalrodex.common.presenter.BasePresenter;

import java.util.HashMap;
import java.util.Map;

public class PrivateAccountBillDetailPresenter extends BasePresenter<IPrivateAccountBillDetailView> {
    public void loadData(String billId) {
        showProgress();
        Map<String, String> params = new HashMap<>();

        params.put("billId", billId);
        networkRequest.get("https://app.service.example/private_bill/detail", params, true, new NetworkCallback<PrivateAccountBillDetailBean>() {
            @Override
            protected void onSuccess(PrivateAccountBillDetailBean response) {
                hideProgress();
                // isRefresh is always true here; this presenter has no paged loading.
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
