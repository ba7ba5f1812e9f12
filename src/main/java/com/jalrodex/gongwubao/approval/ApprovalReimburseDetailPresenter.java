/*
 * Sends the three reimbursement-approval requests for the detail screen: loading one detail,
 * accepting with a password, and refusing with a reason and password. Each shows progress before
 * the GET and hides it in both callbacks, then reports to the view; the accept and refuse
 * successes both call approvalSuccess, which closes the detail screen.
 */
package com.jalrodex.gongwubao.approval;

import com.jalrodex.common.network.NetworkCallback;
import com.jalrodex.common.presenter.BasePresenter;

import java.util.HashMap;

public class ApprovalReimburseDetailPresenter extends BasePresenter<IApprovalReimburseDetailView> {
    public void requestApprovalReimburseDetail(String approvalId) {
        showProgress();
        HashMap<String, String> params = new HashMap<>();
        params.put("approvalId", approvalId);
        // The id is sent as "approvalId"; a success passes the bean to onLoadSuccess with true, a
        // failure passes the code and message to onError.
        networkRequest.get("http://app.example/gongwubao_approval_writeoff/detail", params, true, new NetworkCallback<ApprovalReimBurseDetailBean>() {
            @Override
            protected void onSuccess(ApprovalReimBurseDetailBean approvalReimBurseDetailBean) {
                hideProgress();
                getView().onLoadSuccess(approvalReimBurseDetailBean,true);
            }

            @Override
            protected void onFail(int errCode, String msg) {
                hideProgress();
                getView().onError(errCode,msg);
            }
        });
    }

    public void requestAgree(String approvalId, String password) {
        showProgress();
        HashMap<String, String> params = new HashMap<>();
        params.put("approvalId", approvalId);
        params.put("password",password);
        networkRequest.get("http://app.example/gongwubao_approval_writeoff/accept", params, true, new NetworkCallback() {
            @Override
            protected void onSuccess(Object o) {
                hideProgress();
                getView().approvalSuccess();
            }

            @Override
            protected void onFail(int errCode, String msg) {
                hideProgress();
                // On failure only the progress indicators are hidden; the view receives no error
                // callback.
                getView().hideProgress();
            }
        });
    }

    /**
     * The password is the one kept from the password dialog and the reason is the trimmed text
     * from the reason dialog; failures reach onError.
     */
    public void requestRefuse(String approvalId,String reason, String password) {
        showProgress();
        HashMap<String, String> params = new HashMap<>();
        params.put("approvalId", approvalId);
        params.put("reason",reason);
        params.put("password", password);
        networkRequest.get("http://app.example/gongwubao_approval_writeoff/refuse", params,  true, new NetworkCallback() {
            @Override
            protected void onSuccess(Object o) {
                hideProgress();
                getView().approvalSuccess();
            }

            @Override
            protected void onFail(int errCode, String msg) {
                hideProgress();
                getView().onError(errCode,msg);
            }
        });
    }
}
