/*
 * Fetches pages of the reimbursement list. Both requests send the status filter, and the follow-up
 * also sends wp, the value saved from the previous reply. Every success overwrites wp and isEnd
 * before telling the view whether the result was a refresh.
 */
package com.jalrodex.gongwubao.writeoff;

import com.jalrodex.common.network.NetworkCallback;
import com.jalrodex.common.presenter.BasePresenter;

import java.util.HashMap;

public class ReimburseListPresenter extends BasePresenter<IReimburseListView> {

    public void requestReimbursList(String status){
        // A first-page load uses showFirstProgress, while requestReimbursListMore uses
        // showProgress.
        showFirstProgress();
        HashMap<String, String> params = new HashMap<>();
        params.put("status",status);
        networkRequest.get("http://app.example/gongwubao_writeOff/list", params, true, new NetworkCallback<WriteOffListBean>() {
            @Override
            protected void onSuccess(WriteOffListBean bean) {
                hideProgress();
                // Saving wp and isEnd here resets paging, so a pull-down after several load-mores
                // starts again from the first page's values.
                wp = bean.getWriteoffs().getWp();
                isEnd = bean.getWriteoffs().isIsEnd();
                getView().onLoadSuccess(bean, true);
            }

            @Override
            protected void onFail(int code, String message) {
                hideProgress();
                getView().onError(code, message);
            }
        });
    }

    public void requestReimbursListMore(String status){
        showProgress();
        HashMap<String, String> params = new HashMap<>();
        params.put("status",status);
        // wp comes from the last successful reply; for example, after the first page this call
        // continues from that page's wp.
        params.put("wp", wp);
        networkRequest.get("http://app.example/gongwubao_writeOff/list", params, true, new NetworkCallback<WriteOffListBean>() {
            @Override
            protected void onSuccess(WriteOffListBean bean) {
                hideProgress();
                wp = bean.getWriteoffs().getWp();
                isEnd = bean.getWriteoffs().isIsEnd();
                getView().onLoadSuccess(bean, false);
            }

            @Override
            protected void onFail(int code, String message) {
                hideProgress();
                getView().onError(code, message);
            }
        });
    }
}
