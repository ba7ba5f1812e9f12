/*
 * Drives the income-entry screen by loading bill detail, submitting an income record as query
 * parameters of a GET request, and uploading a single image file. Each request calls showProgress
 * before it starts and calls hideProgress first in both of its callbacks, so the indicator is
 * cleared before the view hears the outcome. For loading and submitting, failure codes -1 and 1003
 * go to screen-specific view methods and all other codes go to onError; uploads send every failure
 * to onError.
 */
package com.jalrodex.gongwubao.privateaccount.personalwrite.writeincome;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.jalrodex.common.bean.UploadImageBean;
import com.jalrodex.common.network.NetworkCallback;
import com.jalrodex.common.network.UrlName;
import com.jalrodex.common.presenter.BasePresenter;

import java.io.File;
import java.util.HashMap;
import java.util.List;

public class WriteIncomePresenter extends BasePresenter<IWriteIncomeView> {
    public void requestEditClassifyDetail() {
        showProgress();
        networkRequest.get("https://app.backend.example/private_bill", null, false, new NetworkCallback<BillDetailBean>() {
            @Override
            protected void onSuccess(BillDetailBean bean) {
                hideProgress();
                getView().onLoadSuccess(bean, true);
            }

            @Override
            protected void onFail(int code, String message) {
                hideProgress();
                // Only -1 and 1003 reach onLoadCatesFail; any other code takes the shared onError
                // path.
                if (code == -1 || code == 1003) {
                    getView().onLoadCatesFail(code, message);
                } else {
                    getView().onError(code, message);
                }
            }
        });
    }


    /**
     * The endpoint comes from the caller. Account, amount, date and category are always put into
     * the map, even when null or empty.
     */
    public void requestSubmitData(String url, String account, String amount, String date, String desc, String shop, String category, List<String> images) {
        showProgress();
        HashMap<String, String> params = new HashMap<>();
        params.put("account", account);
        params.put("amount", amount);
        params.put("date", date);
        params.put("category", category);
        // TextUtils.isEmpty is true for null or zero length, so a blank description or shop leaves
        // its key out entirely.
        if (!TextUtils.isEmpty(desc)) {
            params.put("desc", desc);
        }
        if (!TextUtils.isEmpty(shop)) {
            params.put("shop", shop);
        }
        // The list is sent as one JSON array string, e.g. ["a.jpg","b.jpg"], because params holds
        // only strings; a null or empty list omits the key.
        if (images != null && images.size() > 0) {
            params.put("images", new Gson().toJson(images));
        }
        // The raw callback ignores the response body, so only success or the failure code matters.
        networkRequest.get(url, params, false, new NetworkCallback() {
            @Override
            protected void onSuccess(Object data) {
                hideProgress();
                getView().onSubmitSuc();
            }

            @Override
            protected void onFail(int code, String message) {
                hideProgress();
                if (code == -1 || code == 1003) {
                    getView().onSubmitFail(code, message);
                } else {
                    getView().onError(code, message);
                }
            }
        });
    }

    public void upLoadImg(String imgPath) {
        showProgress();
        // imgPath is captured by the callback so the view receives the uploaded URL together with
        // the local path it came from.
        networkRequest.postImage(UrlName.UPLOAD_IMAGE, null, new File(imgPath), true, new NetworkCallback<UploadImageBean>() {
            @Override
            protected void onSuccess(UploadImageBean uploadImageBean) {
                hideProgress();
                String url = uploadImageBean.getUrl();
                getView().onUpLoadImgSuc(url,imgPath);
            }

            @Override
            protected void onFail(int code, String message) {
                hideProgress();
                getView().onError(code, message);
            }
        });
    }
}
