/*
 * Performs the writeoff network calls for ICreateReimBursementView. Each request shows progress,
 * calls networkRequest, hides progress in both outcomes, and then passes success to a view
 * callback or failure to onError. The activity chains them: uploadImage first, then
 * requestReimbburseApply or rerequestApply with the resulting JSON.
 */
package com.jalrodex.gongwubao.writeoff;

import com.jalrodex.common.network.NetworkCallback;
import com.jalrodex.common.presenter.BasePresenter;
import com.jalrodex.gongwubao.purchase.DefaultApprovalProcessBean;
import com.jalrodex.gongwubao.purchase.UpLoadImageBean;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CreateReimbursementPresenter extends BasePresenter<ICreateReimBursementView> {

    /**
     * Sends payId, flowId, desc and the image JSON string as GET parameters. The result goes to
     * onLoadSuccess.
     */
    public void requestReimbburseApply(String payId, String flowId, String desc, String images) {
        showProgress();
        HashMap<String, String> params = new HashMap<>();
        params.put("payId", payId);
        params.put("flowId", flowId);
        params.put("desc", desc);
        params.put("images", images);
        String url = "http://app.example/gongwubao_writeoff/apply";
        networkRequest.get(url, params, true, new NetworkCallback<ReimburseApplyBean>() {
            @Override
            protected void onSuccess(ReimburseApplyBean reimburseApplyBean) {
                hideProgress();
                getView().onLoadSuccess(reimburseApplyBean, true);
            }

            @Override
            protected void onFail(int code, String msg) {
                hideProgress();
                getView().onError(code, msg);
            }
        });
    }

    /**
     * Takes no parameters. Its bean goes to getDefaultApproval, which fills in the default flow.
     */
    public void requestDefaultApprovalProcess() {
        showProgress();
        String url = "http://app.example/gongwubao_flow/getdefault";
        networkRequest.get(url, null, false, new NetworkCallback<DefaultApprovalProcessBean>() {
            @Override
            protected void onSuccess(DefaultApprovalProcessBean defaultApprovalProcessBean) {
                hideProgress();
                getView().getDefaultApproval(defaultApprovalProcessBean);
            }

            @Override
            protected void onFail(int code, String msg) {
                hideProgress();
                getView().onError(code,msg);
            }
        });

    }

    /**
     * Each path becomes a File and all are posted in one multipart request. The bean's "url" is
     * read by uploadImageSuccess as a single string or a collection.
     */
    public void uploadImage(List<String> images) {
        List<File> fileList = new ArrayList<>();
        for (String path : images) {
            File file = new File(path);
            fileList.add(file);
        }
        String url = "http://app.example/upload/img";
        showProgress();
        networkRequest.postMultiImage(url, null, fileList, true, new NetworkCallback<UpLoadImageBean>() {
            @Override
            protected void onSuccess(UpLoadImageBean bean) {
                hideProgress();
                getView().uploadImageSuccess(bean);
            }

            @Override
            protected void onFail(int code, String msg) {
                hideProgress();
                getView().onError(code, msg);
            }
        });
    }

    /**
     * Same parameters as the apply request plus writeoffId, sent to the reapply endpoint. Success
     * reaches the same onLoadSuccess.
     */
    public void rerequestApply(String payId, String flowId, String desc, String images,String writeoffId) {
        showProgress();
        HashMap<String, String> params = new HashMap<>();
        params.put("payId", payId);
        params.put("flowId", flowId);
        params.put("desc", desc);
        params.put("images", images);
        params.put("writeoffId",writeoffId);
        String url = "http://app.example/gongwubao_writeoff/reapply";
        networkRequest.get(url, params, true, new NetworkCallback<ReimburseApplyBean>() {
            @Override
            protected void onSuccess(ReimburseApplyBean reimburseApplyBean) {
                hideProgress();
                getView().onLoadSuccess(reimburseApplyBean, true);
            }

            @Override
            protected void onFail(int code, String msg) {
                hideProgress();
                getView().onError(code, msg);
            }
        });
    }
}
