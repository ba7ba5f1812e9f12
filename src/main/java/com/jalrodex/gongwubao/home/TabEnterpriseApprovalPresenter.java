/*
 * Requests the pending approval counts for one user, sending the given sign as the only request
 * parameter, and returns the result to the view with isRefresh true. Progress is shown before the
 * call and hidden in both callbacks.
 */
package com.jalrodex.gongwubao.home;

import com.jalrodex.common.network.NetworkCallback;
import com.jalrodex.common.presenter.BasePresenter;

import java.util.HashMap;

public class TabEnterpriseApprovalPresenter extends BasePresenter<ITabEnterpriseApprovalView> {
    public void getUnApprovalCount(String sign) {
        showProgress();
        HashMap<String, String> params = new HashMap<>();
        params.put("sign", sign);
        networkRequest.get("http://server.example/gongwubao_approval/count", params, true, new NetworkCallback<UnApprovalCountBean>() {
            @Override
            protected void onSuccess(UnApprovalCountBean unApprovalCountBean) {
                hideProgress();
                getView().onLoadSuccess(unApprovalCountBean, true);
            }

            @Override
            protected void onFail(int code, String msg) {
                hideProgress();
                getView().onError(code, msg);
            }
        });
    }
}
