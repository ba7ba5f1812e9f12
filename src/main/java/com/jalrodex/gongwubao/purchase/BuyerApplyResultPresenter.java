/*
 * Presenter for the application result screen. Each method sends roleUserId as a GET parameter to
 * a URL the caller supplies, shows progress during the call and hides it before notifying the
 * view. A status lookup delivers an ApplyStateBean through onLoadSuccess as a refresh. A cancel
 * reports only cancelSuc and ignores the response body. Failures of either request go to onError
 * with the code and message.
 */
package com.jalrodex.gongwubao.purchase;

import com.jalrodex.common.network.NetworkCallback;
import com.jalrodex.common.presenter.BasePresenter;
import com.jalrodex.gongwubao.approval.ApplyStateBean;

import java.util.HashMap;

public class BuyerApplyResultPresenter extends BasePresenter<IBuyerApplyResultView> {

    public void requestBuyerApply(String url, String roleUserId) {
        showProgress();
        HashMap<String, String> params = new HashMap<>();
        params.put("roleUserId", roleUserId);
        networkRequest.get(url, params, true, new NetworkCallback<ApplyStateBean>() {
            @Override
            protected void onSuccess(ApplyStateBean bean) {
                hideProgress();
                getView().onLoadSuccess(bean, true);
            }

            @Override
            protected void onFail(int code, String message) {
                hideProgress();
                getView().onError(code, message);
            }
        });
    }

    public void requestCancel(String url, String roleUserId) {
        showProgress();
        HashMap<String, String> params = new HashMap<>();
        params.put("roleUserId", roleUserId);
        // Untyped callback, since success alone is what the view needs.
        networkRequest.get(url, params, true, new NetworkCallback() {
            @Override
            protected void onSuccess(Object bean) {
                hideProgress();
                getView().cancelSuc();
            }

            @Override
            protected void onFail(int code, String message) {
                hideProgress();
                getView().onError(code, message);
            }
        });
    }
}
