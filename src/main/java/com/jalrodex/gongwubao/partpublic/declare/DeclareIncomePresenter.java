/*
 * Network side of the income declaration screen: it uploads images, submits or resubmits a
 * declaration, loads an existing declaration's detail and fetches the default approval flow. Each
 * request reports back through one IDeclareIncomeView callback. The default-flow request shows no
 * progress and ignores failures, while the other three show progress, hide it on either outcome
 * and pass errors to onError.
 */
package com.jalrodex.gongwubao.partpublic.declare;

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

public class DeclareIncomePresenter extends BasePresenter<IDeclareIncomeView> {
    /**
     * 上传照片
     */
    public void upLoadImg(final String imgPath) {
        showProgress();
        // The original local path is handed back together with the server URL so the view can keep
        // showing the local file.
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
     * 收入申报
     */
    public void reapplyDeclare(String amount, String flowId, String name, String desc, List<String> images, String incomeId, String billIds, String date, String bookId) {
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
        if (null != images && images.size() > 0) {
            // Image URLs are sent as one JSON array string.
            params.put("images", new Gson().toJson(images));
        }
        if (!TextUtils.isEmpty(incomeId)) {
            params.put("incomeId", incomeId);
        }
        params.put("billIds", billIds);
        params.put("date", date);
        if (!TextUtils.isEmpty(bookId)) {
            params.put("bookId", bookId);
        }
        networkRequest.get("https://app.ledger.example/income/apply", params, true, new NetworkCallback<DeclareResult>() {
            @Override
            protected void onSuccess(DeclareResult response) {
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
     * 申报详情加载
     */
    public void loadDataDeclare(String incomeId) {
        showProgress();
        Map<String, String> params = new HashMap<>();
        // incomeId is sent as given. The activity only calls this when it is non-empty.
        params.put("incomeId", incomeId);
        networkRequest.get("https://app.ledger.example/income/detail", params, true, new NetworkCallback<DeclareDetailBean>() {
            @Override
            protected void onSuccess(DeclareDetailBean response) {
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

    /**
     * 默认流程获取
     */
    public void loadProcessDefault(String bookId) {
        // With no bookId the request is sent with no parameters at all.
        Map<String, String> params = new HashMap<>();
        if (!TextUtils.isEmpty(bookId)) {
            params.put("bookId", bookId);
        }
        networkRequest.get("https://app.ledger.example/flow/getdefault", params, false, new NetworkCallback<PublicProcessDefaultBean>() {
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
