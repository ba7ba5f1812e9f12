/*
 * Drives the create-record screen through three independent requests on the inherited
 * networkRequest: uploading one image, submitting a new bill, and loading the shop list. Each
 * request shows progress before it starts and hides it in both callbacks. The result, or the error
 * code and message, then goes to the IPublicRecordView.
 */
package com.jalrodex.gongwubao.partpublic.record.create;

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
import com.jalrodex.gongwubao.partpublic.record.edit.PublicShopListBean;

public class PublicRecordPresenter extends BasePresenter<IPublicRecordView> {
    public void upLoadImg(final String imgPath) {
        //上传图片
        showProgress();
        networkRequest.postImage(UrlName.UPLOAD_IMAGE, null, new File(imgPath), true, new NetworkCallback<UploadImageBean>() {
            @Override
            protected void onSuccess(UploadImageBean response) {
                hideProgress();
                String imgUrl = response.getUrl();
                // Both the server URL and the original local path go back to the view, so the
                // caller can pair each upload result with the picture it came from.
                getView().onUpLoadImgSuc(imgUrl, imgPath);
            }

            @Override
            protected void onFail(int code, String message) {
                hideProgress();
                getView().onError(code, message);
            }
        });
    }

    public void submit(String type, String amount, String date, String desc, List<String> images,
                       String shopId, String taxRate, String taxAmount, String receiptType) {
        showProgress();
        Map<String, String> params = new HashMap<>();

        params.put("type", type);
        params.put("amount", amount);
        params.put("date", date);

        // Optional fields are left out of the map when empty instead of being sent blank;
        // TextUtils.isEmpty treats null and "" alike.
        if (!TextUtils.isEmpty(desc)) {
            params.put("desc", desc);
        }

        if (images != null && images.size() > 0) {
            // The image URLs travel as one JSON array string, e.g. two URLs become ["a","b"]; a
            // null or empty list leaves the key out.
            params.put("images", new Gson().toJson(images));
        }

        if (!TextUtils.isEmpty(shopId)) {
            params.put("shopId", shopId);
        }
        // receiptType is always sent, and taxAmount is added only when receiptType equals "1"; any
        // other value drops it.
        params.put("receiptType", receiptType);
        if (receiptType.equals("1")) {
            params.put("taxAmount", taxAmount);
        }

        // The response body is ignored; success only signals the view through onSubmitSuc.
        networkRequest.get("https://app.service.example/bill/add", params, true, new NetworkCallback() {
            @Override
            protected void onSuccess(Object response) {
                hideProgress();
                getView().onSubmitSuc();
            }

            @Override
            protected void onFail(int code, String message) {
                hideProgress();
                getView().onError(code, message);
            }
        });
    }

    public void loadShopList() {
        showProgress();
        // No parameters are needed; the parsed PublicShopListBean goes to the view as received.
        networkRequest.get("https://app.service.example/shop/list", null, true, new NetworkCallback<PublicShopListBean>() {
            @Override
            protected void onSuccess(PublicShopListBean response) {
                hideProgress();
                getView().onLoadShopSuc(response);
            }

            @Override
            protected void onFail(int code, String message) {
                hideProgress();
                getView().onError(code, message);
            }
        });
    }
}
