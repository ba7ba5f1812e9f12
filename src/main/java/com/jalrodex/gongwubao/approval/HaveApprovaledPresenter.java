/*
 * Loads the paged reimbursement approval list from the address it is given. The first request
 * sends only the type; the follow-up sends the type plus the wp cursor saved from the previous
 * response. Each success records isEnd and wp in the inherited fields before handing the bean to
 * the view, so the cursor reflects the last page received.
 */
package com.jalrodex.gongwubao.approval;

import com.jalrodex.common.network.NetworkCallback;
import com.jalrodex.common.presenter.BasePresenter;

import java.util.HashMap;

public class HaveApprovaledPresenter extends BasePresenter<IHaveApprovaledView> {


    public void requestApprovalList(String url,String type) {
        // The first page uses showFirstProgress, later pages showProgress.
        showFirstProgress();
        HashMap<String, String> params = new HashMap<>();
        params.put("type",type);

        networkRequest.get(url, params, true, new NetworkCallback<ApprovalReimburseBean>() {

            @Override
            protected void onSuccess(ApprovalReimburseBean approvalReimburseBean) {
                hideProgress();
                HaveApprovaledPresenter.this.isEnd = approvalReimburseBean.getApprovals().isIsEnd();
                HaveApprovaledPresenter.this.wp = approvalReimburseBean.getApprovals().getWp();
                // The second argument is true for a first-page load and false in
                // requestUnApprovalListMore.
                getView().onLoadSuccess(approvalReimburseBean,true);
            }

            @Override
            protected void onFail(int errCode, String msg) {
                hideProgress();
                getView().onError(errCode,msg);
            }
        });
    }

    public void requestUnApprovalListMore(String url, String type) {
        showProgress();
        HashMap<String, String> params = new HashMap<>();
        // If no first page has loaded, wp holds the inherited field's initial value.
        params.put("wp",wp);
        params.put("type",type);
        networkRequest.get(url, params,true, new NetworkCallback<ApprovalReimburseBean>() {

            @Override
            protected void onSuccess(ApprovalReimburseBean approvalReimburseBean) {
                hideProgress();
                HaveApprovaledPresenter.this.isEnd = approvalReimburseBean.getApprovals().isIsEnd();
                HaveApprovaledPresenter.this.wp = approvalReimburseBean.getApprovals().getWp();
                getView().onLoadSuccess(approvalReimburseBean,false);
            }

            @Override
            protected void onFail(int errCode, String msg) {
                hideProgress();
                getView().onError(errCode,msg);
            }
        });
    }

}
