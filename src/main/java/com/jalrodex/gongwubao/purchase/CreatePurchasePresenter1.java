/*
 * Sends the purchase-creation screen's requests to the procurement server and reports the results
 * to an ICreatePurchaseView1. It can load the default approval flow, upload images from local
 * paths, and submit or resubmit a purchase with a name, amount, description, flow id and optional
 * image ids. Each request shows the progress indicator first. Both callbacks hide it before
 * passing the parsed bean, or the error code and message, to the view.
 */
package com.jalrodex.gongwubao.purchase;

import android.text.TextUtils;

import com.jalrodex.common.network.NetworkCallback;
import com.jalrodex.common.presenter.BasePresenter;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CreatePurchasePresenter1 extends BasePresenter<ICreatePurchaseView1> {


    public CreatePurchasePresenter1() {
    }

    /**
     * Fetches the default approval flow with no parameters. Success reaches the view through
     * onLoadSuccess with the flag set to true, and failure through onError.
     */
    public void requestDefaultApprovalProcess() {
        showProgress();
        String url = "http://app.procurement.example/gongwubao_flow/getdefault";
        networkRequest.get(url, null, false, new NetworkCallback<DefaultApprovalProcessBean>() {

            @Override
            protected void onSuccess(DefaultApprovalProcessBean data) {
                hideProgress();
                getView().onLoadSuccess(data, true);
            }

            @Override
            protected void onFail(int code, String message) {
                hideProgress();
                getView().onError(code, message);
            }
        });
    }

    public void uploadImage(List<String> paths) {
        // Each path becomes a File with no existence check, so two paths give two files in the
        // upload. An empty list still sends the request, with no images.
        List<File> images = new ArrayList<>();
        for (String path : paths) {
            File file = new File(path);
            images.add(file);
        }

        showProgress();
        String url = "http://app.procurement.example/upload/img";
        // Success hands the parsed UpLoadImageBean to uploadImageSuccess, and failure goes to
        // onError like the other calls.
        networkRequest.postMultiImage(url, null, images, true, new NetworkCallback<UpLoadImageBean>() {

            @Override
            protected void onSuccess(UpLoadImageBean upLoadImageBean) {
                hideProgress();
                getView().uploadImageSuccess(upLoadImageBean);
            }

            @Override
            protected void onFail(int code, String message) {
                hideProgress();
                getView().onError(code, message);
            }
        });

    }

    /**
     * Submits a new purchase as parameters of a GET request. name, desc, amount and flowId are put
     * in the map even when they are null or empty.
     */
    public void uploadCreatePurchaseDetails(String name, String flowId, String amount, String desc, String imageIds) {
        showProgress();
        String url = "http://app.procurement.example/gongwubao_purchase/apply";
        Map<String, String> params = new HashMap<>();
        params.put("name", name);
        params.put("desc", desc);
        params.put("amount", amount);
        params.put("flowId", flowId);
        // TextUtils.isEmpty is true for both null and "", so the images key is sent only when
        // imageIds has at least one character.
        if (!TextUtils.isEmpty(imageIds)) {
            params.put("images", imageIds);
        }
        networkRequest.get(url, params, true, new NetworkCallback<PurchaseBean>() {

            @Override
            protected void onSuccess(PurchaseBean data) {
                hideProgress();
                getView().createSuccess(data);
            }

            @Override
            protected void onFail(int code, String message) {
                hideProgress();
                getView().onError(code, message);
            }
        });
    }

    /**
     * Sends the same fields as uploadCreatePurchaseDetails plus purchaseId. Success also ends in
     * createSuccess, so the view handles a new purchase and a resubmission through one callback.
     */
    public void requestReApply(String amount, String desc, String name, String purchaseId, String flowId, String imageIds) {
        showProgress();
        String url = "http://app.procurement.example/gongwubao_purchase/reapply";
        Map<String, String> params = new HashMap<>();
        params.put("amount", amount);
        params.put("desc", desc);
        params.put("name", name);
        params.put("purchaseId", purchaseId);
        params.put("flowId", flowId);
        if (!TextUtils.isEmpty(imageIds)) {
            params.put("images", imageIds);
        }
        networkRequest.get(url, params, true, new NetworkCallback<PurchaseBean>() {

            @Override
            protected void onSuccess(PurchaseBean data) {
                hideProgress();
                getView().createSuccess(data);
            }

            @Override
            protected void onFail(int code, String message) {
                hideProgress();
                getView().onError(code, message);
            }
        });
    }
}
