/*
 * Presenter for the detail screen. Each method shows a progress indicator and sends a GET with
 * writeoffId, plus the reason for a cancel. On either outcome it hides the progress before calling
 * the view. A detail reply goes to onLoadSuccess with isRefresh true, a cancel reply goes to
 * cancelSuc, and any failure goes to onError with the server code and message.
 */
package com.jalrodex.gongwubao.writeoff;

import com.jalrodex.common.network.NetworkCallback;
import com.jalrodex.common.presenter.BasePresenter;

import java.util.HashMap;

public class ReimburseDetailPresenter extends BasePresenter<IReimburseDetailView> {

    public void requestReimburseDetail(String writeoffId) {
        showProgress();
        HashMap<String, String> params = new HashMap<>();
        params.put("writeoffId", writeoffId);
        networkRequest.get("http://app.example/gongwubao_writeoff/detail", params, true, new NetworkCallback<ReimburseDetailBean>() {
            @Override
            protected void onSuccess(ReimburseDetailBean bean) {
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

    public void requestCancel(String writeoffId,String reason){
        showProgress();
        HashMap<String, String> params = new HashMap<>();
        params.put("writeoffId", writeoffId);
        params.put("cancelReason", reason);
        // Untyped callback: the cancel reply body is not read, only whether it succeeded.
        networkRequest.get("http://app.example/gongwubao_writeoff/cancel", params, true, new NetworkCallback() {
            @Override
            protected void onSuccess(Object result) {
                hideProgress();
                getView().cancelSuc();
            }

            @Override
            protected void onFail(int code, String message) {
                hideProgress();
                getView().onError(code,message);
            }
        });
    }
}
