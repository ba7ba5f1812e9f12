/*
 * Fetches one payment order's detail by payOrderId, showing progress around the request and
 * forwarding the bean, or the error code and message, to the view.
 */
package com.jalrodex.gongwubao.partpublic.pay.detail;

import com.jalrodex.common.network.NetworkCallback;
import com.jalrodex.common.presenter.BasePresenter;

import java.util.HashMap;
import java.util.Map;

public class PublicPayDetailPresenter extends BasePresenter<IPublicPayDetailView> {
    public void loadData(String payOrderId) {
        showProgress();
        Map<String, String> params = new HashMap<>();
        params.put("payOrderId", payOrderId);
        networkRequest.get("https://app.company.example/pay_order/detail", params, true
                , new NetworkCallback<PublicPayDetailBean>() {
                    @Override
                    protected void onSuccess(PublicPayDetailBean response) {
                        hideProgress();
                        // true marks the result as a refresh; PublicPayDetailActivity rebuilds its
                        // content either way.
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
