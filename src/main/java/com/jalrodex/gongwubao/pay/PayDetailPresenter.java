/*
 * Fetches one payment's detail with a GET request that carries payId, showing progress while it
 * waits. It then passes the bean to the view's onLoadSuccess with isHistory set to true, or passes
 * the code and message to onError.
 */
package com.jalrodex.gongwubao.pay;

import com.jalrodex.common.network.NetworkCallback;
import com.jalrodex.common.presenter.BasePresenter;

import java.util.HashMap;

public class PayDetailPresenter extends BasePresenter<IPayDetailView> {
    public void requestPayDetail(String payId) {
        showProgress();
        HashMap<String, String> params = new HashMap<>();
        params.put("payId", payId);
        networkRequest.get("http://api.example/gongwubao_purchase/paydetail", params, true, new NetworkCallback<PayDetailBean>() {

            @Override
            protected void onSuccess(PayDetailBean result) {
                // Progress is hidden on both outcomes before the view is called.
                hideProgress();
                getView().onLoadSuccess(result, true);
            }

            @Override
            protected void onFail(int code, String message) {
                hideProgress();
                getView().onError(code, message);
            }
        });
    }
}
