/*
 * Loads a paged list of ApprovalBuyBean pages for IUnApprovalBuyView by GET to a URL the caller
 * supplies. The first-page call sends only "type". The next-page call also sends "wp" from the
 * previous response, so it relies on an earlier successful load. Each success stores isEnd and wp
 * in inherited fields, then passes the bean on with isRefresh true for page one and false
 * afterwards. Each failure hides progress and forwards the error.
 */
package com.jalrodex.gongwubao.approval;

import com.jalrodex.common.network.NetworkCallback;
import com.jalrodex.common.presenter.BasePresenter;

import java.util.HashMap;

public class UnApprovalBuyPresenter extends BasePresenter<IUnApprovalBuyView> {
    public void requestUnApprovalList(String url, String type) {
        showFirstProgress();
        HashMap<String,String> params=new HashMap<>();
        params.put("type",type);
        networkRequest.get(url, params, true, new NetworkCallback<ApprovalBuyBean>() {

            @Override
            protected void onSuccess(ApprovalBuyBean buyBean) {
                hideProgress();
                // Stored before the view is notified, so the fragment's next isEnd check and
                // next-page request see this response's values.
                isEnd = buyBean.getApprovals().isIsEnd();
                wp=buyBean.getApprovals().getWp();
                getView().onLoadSuccess(buyBean,true);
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
        // wp holds the value saved from the last successful response, and a failure leaves it as
        // it was, so a retry asks for the same page.
        params.put("wp",wp);
        params.put("type",type);
        networkRequest.get(url, params, true, new NetworkCallback<ApprovalBuyBean>() {

            @Override
            protected void onSuccess(ApprovalBuyBean buyBean) {
                hideProgress();
                isEnd = buyBean.getApprovals().isIsEnd();
                wp=buyBean.getApprovals().getWp();
                getView().onLoadSuccess(buyBean,false);
            }

            @Override
            protected void onFail(int errorCode, String errorMsg) {
                hideProgress();
                getView().onError(errorCode,errorMsg);
            }
        });
    }
}
