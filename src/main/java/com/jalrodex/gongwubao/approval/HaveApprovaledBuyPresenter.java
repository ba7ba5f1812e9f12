/*
 * Loads the paged list of purchase approvals from the address it is given. requestApprovalList
 * fetches the first page with only a type, and both methods store the response's end flag and wp
 * cursor in the inherited isEnd and wp fields before notifying the view. requestUnApprovalListMore
 * sends the stored wp, so it relies on an earlier successful load.
 */
package com.jalrodex.gongwubao.approval;

import com.jalrodex.common.network.NetworkCallback;
import com.jalrodex.common.presenter.BasePresenter;

import java.util.HashMap;

public class HaveApprovaledBuyPresenter extends BasePresenter<IHaveApprovaledBuyView> {


    public void requestApprovalList(String url,String type) {
        // showFirstProgress is used for the first page and showProgress for later pages.
        showFirstProgress();
        HashMap<String, String> params = new HashMap<>();
        params.put("type",type);

        networkRequest.get(url, params, true, new NetworkCallback<ApprovalBuyBean>() {

            @Override
            protected void onSuccess(ApprovalBuyBean approvalBuyBean) {
                hideProgress();
                HaveApprovaledBuyPresenter.this.isEnd = approvalBuyBean.getApprovals().isIsEnd();
                HaveApprovaledBuyPresenter.this.wp = approvalBuyBean.getApprovals().getWp();
                // true marks a first-page result; the more-method passes false for a following
                // page.
                getView().onLoadSuccess(approvalBuyBean,true);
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
        // wp is whatever the last successful response held; a failed request leaves it unchanged.
        params.put("wp",wp);
        params.put("type",type);
        networkRequest.get(url, params,true, new NetworkCallback<ApprovalBuyBean>() {

            @Override
            protected void onSuccess(ApprovalBuyBean approvalBuyBean) {
                hideProgress();
                HaveApprovaledBuyPresenter.this.isEnd = approvalBuyBean.getApprovals().isIsEnd();
                HaveApprovaledBuyPresenter.this.wp = approvalBuyBean.getApprovals().getWp();
                getView().onLoadSuccess(approvalBuyBean,false);
            }

            @Override
            protected void onFail(int errCode, String msg) {
                hideProgress();
                getView().onError(errCode,msg);
            }
        });
    }

}
