/*
 * Fetches one bill's detail and confirms it, reporting back to IBillingDetailView. A detail load
 * calls onLoadSuccess with the refresh flag set; a successful confirm calls confirmSuc, which the
 * activity answers by reloading the detail. Both requests hide progress before calling the view,
 * and failures go to onError.
 */
package com.jalrodex.gongwubao.writeoff;

import com.jalrodex.common.network.NetworkCallback;
import com.jalrodex.common.presenter.BasePresenter;

import java.util.HashMap;

/**
 * @desc BillingDetailPresenter
 */
public class BillingDetailPresenter extends BasePresenter<IBillingDetailView> {

    public BillingDetailPresenter() {
    }

    public void requestBillingDetail(String checkId) {
         showFirstProgress();
         HashMap<String, String> params = new HashMap<>();
         params.put("checkId", checkId);
         networkRequest.get("http://app.backend.example/gongwubao_check/detail", params, true, new NetworkCallback<BillingDetailBean>() {
             @Override
             protected void onSuccess(BillingDetailBean bean) {
                 hideProgress();
                 getView().onLoadSuccess(bean, true);
             }

             @Override
             protected void onFail(int code, String msg) {
                 hideProgress();
                 getView().onError(code, msg);
             }
         });
     }

    /**
     * Sends the check id with the password entered in the dialog; the response body is unused and
     * success alone triggers confirmSuc.
     */
    public void requestConfirmed(String checkId, String strPwd) {
        showProgress();
        HashMap<String, String> params = new HashMap<>();
        params.put("checkId", checkId);
        params.put("password", strPwd);
        networkRequest.get("http://app.backend.example/gongwubao_check/confirm", params, true, new NetworkCallback() {
            @Override
            protected void onSuccess(Object data) {
                hideProgress();
                getView().confirmSuc();
            }

            @Override
            protected void onFail(int code, String msg) {
                hideProgress();
                getView().onError(code,msg);
            }
        });
    }

}
