/*
 * Sends the reimbursement screen's network requests and reports each result to the attached
 * IPublicAccountRepayView. Image upload, submit and the detail load show progress, hide it on both
 * success and failure, and pass failures to onError. The default-flow load shows no progress and
 * ignores failures.
 */
package com.jalrodex.gongwubao.partpublic.repay;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.jalrodex.common.bean.UploadImageBean;
import com.jalrodex.common.network.NetworkCallback;
import com.jalrodex.common.network.UrlName;
import com.jalrodex.common.presenter.BasePresenter;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import com.jalrodex.gongwubao.partpublic.budget.PublicProcessDefaultBean;

public class PublicAccountRepayPresenter extends BasePresenter<IPublicAccountRepayView> {

    /**
     * Uploads one file per call and returns imgPath together with the server URL, so the view can
     * match the result to the local file.
     */
    public void upLoadImg(final String imgPath) {
        showProgress();
        networkRequest.postImage(UrlName.UPLOAD_IMAGE, null, new File(imgPath), true, new NetworkCallback<UploadImageBean>() {
            @Override
            protected void onSuccess(UploadImageBean response) {
                hideProgress();
                String imgUrl = response.getUrl();
                getView().onUpLoadImgSuc(imgUrl, imgPath);
            }

            @Override
            protected void onFail(int code, String message) {
                hideProgress();
                getView().onError(code, message);
            }
        });
    }

    /**
     * amount, flowId, billIds and date are always sent, while the other fields are left out when
     * they are empty. billIds arrives as JSON text and is sent unchanged.
     */
    public void reapplyRepay(String amount, String flowId, String name, String desc, List<String> images, String writeoffId, String billIds, String date, String bookId) {
        showProgress();
        Map<String, String> params = new HashMap<>();
        params.put("amount", amount);
        params.put("flowId", flowId);
        if (!TextUtils.isEmpty(name)) {
            params.put("name", name);
        }
        if (!TextUtils.isEmpty(desc)) {
            params.put("desc", desc);
        }
        if (images != null && images.size() > 0) {
            // Sent as a JSON array string such as ["u1","u2"]; the key is left out when there are
            // no images.
            params.put("images", new Gson().toJson(images));
        }
        if (!TextUtils.isEmpty(writeoffId)) {
            // Present only when an existing write-off is being edited.
            params.put("writeoffId", writeoffId);
        }
        params.put("billIds", billIds);
        params.put("date", date);
        if (!TextUtils.isEmpty(bookId)) {
            params.put("bookId", bookId);
        }
        networkRequest.get("https://app.repay-service.example/writeoff/apply", params, true, new NetworkCallback<PublicRepayResult>() {
            @Override
            protected void onSuccess(PublicRepayResult response) {
                hideProgress();
                getView().onSubmitSuc(response);
            }

            @Override
            protected void onFail(int code, String message) {
                hideProgress();
                getView().onError(code, message);
            }
        });
    }

    /**
     * Fetches one write-off so the view can refill the form; success clears and replaces the
     * view's bills and images.
     */
    public void loadDataRepay(String writeoffId) {
        showProgress();
        Map<String, String> params = new HashMap<>();
        params.put("writeoffId", writeoffId);
        networkRequest.get("https://app.repay-service.example/writeoff/detail", params, true, new NetworkCallback<RepayDetailBean>() {
            @Override
            protected void onSuccess(RepayDetailBean response) {
                hideProgress();
                getView().onLoadDetailSuc(response);
            }

            @Override
            protected void onFail(int code, String message) {
                hideProgress();
                getView().onError(code, message);
            }
        });
    }

    public void loadProcessDefault(String bookId) {
        Map<String, String> params = new HashMap<>();
        // An empty bookId is left out, so the request is sent with no parameters.
        if (!TextUtils.isEmpty(bookId)) {
            params.put("bookId", bookId);
        }
        // Unlike the other requests, this one passes false and has an empty onFail, so on failure
        // the view keeps flowId null until the user picks a flow.
        networkRequest.get("https://app.repay-service.example/flow/getdefault", params, false, new NetworkCallback<PublicProcessDefaultBean>() {
            @Override
            protected void onSuccess(PublicProcessDefaultBean response) {
                getView().onLoadProcessDefaultSuc(response);
            }

            @Override
            protected void onFail(int code, String message) {

            }
        });
    }
}
