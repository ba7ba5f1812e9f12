/*
 * Loads a paged list of ApprovalReimburseBean pages for IUnApprovalView by GET to a caller-given
 * URL. requestUnApprovalList shows first-load progress and sends only "type".
 * requestUnApprovalListMore shows regular progress and adds the "wp" value kept from the last
 * response, so it must follow a successful first load. On success both store isEnd and wp, then
 * call onLoadSuccess with true or false for replace or append. On failure they hide progress and
 * pass the code and message to onError.
 */
package com.jalrodex.gongwubao.approval;

import com.jalrodex.common.network.NetworkCallback;
import com.jalrodex.common.presenter.BasePresenter;

import java.util.HashMap;

public class UnApprovalPresenter extends BasePresenter<IUnApprovalView> {
    public void requestUnApprovalList(String url, String type) {
        showFirstProgress();
        HashMap<String,String> params=new HashMap<>();
        params.put("type",type);
        networkRequest.get(url, params, true, new NetworkCallback<ApprovalReimburseBean>() {

            @Override
            protected void onSuccess(ApprovalReimburseBean reimburseBean) {
                hideProgress();
                // Updated before onLoadSuccess, so a pull-up handled after this response already
                // sees whether the list has ended.
                isEnd = reimburseBean.getApprovals().isIsEnd();
                wp=reimburseBean.getApprovals().getWp();
                getView().onLoadSuccess(reimburseBean,true);
            }

            @Override
            protected void onFail(int errorCode, String errorMsg) {
                hideProgress();
                getView().onError(errorCode,errorMsg);
            }
        });
    }

    public void requestUnApprovalListMore( String url, String type) {
        showProgress();
        HashMap<String,String> params=new HashMap<>();
        // Echoes the value from the latest successful response; onFail does not change wp, so
        // retrying requests the same page again.
        params.put("wp",wp);
        params.put("type",type);
        networkRequest.get(url, params, true, new NetworkCallback<ApprovalReimburseBean>() {

            @Override
            protected void onSuccess(ApprovalReimburseBean reimburseBean) {
                hideProgress();
                isEnd = reimburseBean.getApprovals().isIsEnd();
                wp=reimburseBean.getApprovals().getWp();
                getView().onLoadSuccess(reimburseBean,false);
            }

            @Override
            protected void onFail(int errorCode, String errorMsg) {
                hideProgress();
                getView().onError(errorCode,errorMsg);
            }
        });
    }

}
