/*
 * Runs the two enterprise-application requests for IEnterpriseApplyView: submitting an
 * application, and loading an existing application's details so the screen can prefill them. Both
 * show progress before the GET request and hide it in each callback.
 */
package com.jalrodex.gongwubao.purchase;

import android.text.TextUtils;

import com.jalrodex.common.network.NetworkCallback;
import com.jalrodex.common.presenter.BasePresenter;

import java.util.HashMap;
import java.util.Map;

/**
 * 企业申请
 */
public class EnterprisePresenter extends BasePresenter<IEnterpriseApplyView> {

    public void requestApply(String enterpriseName, String userName, String enterpriseDesc, String roleUserId){
        showProgress();
        String url = "http://app.procurement.example/gongwubao_company/apply";
        Map<String, String> params = new HashMap<>();
        // roleUserId is sent only when it is non-empty, so a call without it sends just the three
        // text fields.
        if (!TextUtils.isEmpty(roleUserId)) {
            params.put("roleUserId", roleUserId);
        }
        params.put("companyName", enterpriseName);
        params.put("userName", userName);
        params.put("desc", enterpriseDesc);
        networkRequest.get(url, params, true, new NetworkCallback<ApplyBean>() {
            @Override
            protected void onSuccess(ApplyBean apllyBean) {
                // Success passes the ApplyBean to applySuccess and failure goes to onError, each
                // before progress is hidden.
                getView().applySuccess(apllyBean);
                hideProgress();
            }

            @Override
            protected void onFail(int code, String message) {
                getView().onError(code, message);
                hideProgress();
            }
        });
    }

    /**
     * On failure only the progress indicator is hidden, and the view receives neither data nor an
     * error callback.
     */
    public void requestInfo(String roleUserId) {
        showProgress();
        String url = "http://app.procurement.example/gongwubao_company/applyDetail";
        Map<String, String> params = new HashMap<>();
        params.put("roleUserId", roleUserId);
        networkRequest.get(url, params, true, new NetworkCallback<CompanyReapplyInfo>() {
            @Override
            protected void onSuccess(CompanyReapplyInfo bean) {
                hideProgress();
                getView().requestInfoSuc(bean);
            }

            @Override
            protected void onFail(int code, String message) {
                    hideProgress();
            }
        });
    }
}
