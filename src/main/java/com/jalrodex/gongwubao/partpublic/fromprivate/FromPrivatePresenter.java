/*
 * Drives a form screen built around a bill: it fetches the bill's prepared data, uploads one image
 * at a time, submits the filled-in form and fetches a shop list. Each method calls showProgress
 * before its request and hideProgress in both callbacks. It then hands the parsed response or the
 * error code and message to the attached IFromPrivateView. No state is kept between calls, so the
 * view links them, for example by collecting the URLs returned from uploads and later passing them
 * to submit as images.
 */
package com.jalrodex.gongwubao.partpublic.fromprivate;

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

public class FromPrivatePresenter extends BasePresenter<IFromPrivateView> {
    public void loadData(String billId) {
        showProgress();
        Map<String, String> params = new HashMap<>();
        params.put("billId", billId);
        // The result goes to onLoadSuccess with isRefresh true, because this endpoint is fetched
        // once and has no paging.
        networkRequest.get("https://app.service.example/bill_transin/prepare", params, true, new NetworkCallback<FromPrivateBean>() {
            @Override
            protected void onSuccess(FromPrivateBean response) {
                hideProgress();
                getView().onLoadSuccess(response, true);
            }

            @Override
            protected void onFail(int errorCode, String message) {
                hideProgress();
                getView().onError(errorCode, message);
            }
        });
    }

    public void upLoadImg(final String imgPath) {
        showProgress();
        // No extra form fields are sent with the file. imgPath is returned alongside the server
        // URL so the view can tell which local image the URL belongs to when several uploads are
        // pending.
        networkRequest.postImage(UrlName.UPLOAD_IMAGE, null, new File(imgPath),
                true, new NetworkCallback<UploadImageBean>() {

                    @Override
                    protected void onSuccess(UploadImageBean response) {
                        hideProgress();
                        String imgUrl = response.getUrl();
                        getView().onUpLoadImgSuc(imgUrl, imgPath);
                    }

                    @Override
                    protected void onFail(int errorCode, String message) {
                        hideProgress();
                        getView().onError(errorCode, message);
                    }
                });
    }

    public void submit(String billId, String amount, String desc, List<String> images,
                       String shopId, String date, String taxRate,
                       String taxAmount, String receiptType) {
        showProgress();
        // billId and amount are always sent. Optional fields are added only when present, so an
        // empty desc or shopId is omitted rather than sent as an empty value.
        Map<String, String> params = new HashMap<>();
        params.put("billId", billId);
        params.put("amount", amount);
        if (!TextUtils.isEmpty(desc)) {
            params.put("desc", desc);
        }
        if (images != null && images.size() > 0) {
            // The map holds only strings, so the list is sent as one JSON array string, e.g.
            // ["u1","u2"]. A null or empty list leaves the key out.
            params.put("images", new Gson().toJson(images));
        }
        if (!TextUtils.isEmpty(shopId)) {
            params.put("shopId", shopId);
        }
        params.put("receiptType", receiptType);
        // receiptType must not be null, because equals is called on it. taxAmount is sent only
        // when receiptType is exactly "1"; any other value drops it.
        if (receiptType.equals("1")) {
            params.put("taxAmount", taxAmount);
        }
        params.put("date", date);
        networkRequest.get("https://app.service.example/bill_transin/submit", params, true, new NetworkCallback<FromPrivateSubmitResult>() {
            @Override
            protected void onSuccess(FromPrivateSubmitResult response) {
                hideProgress();
                getView().onSubmitSuc(response);
            }

            @Override
            protected void onFail(int errorCode, String message) {
                hideProgress();
                getView().onError(errorCode, message);
            }
        });
    }

    public void loadShopList() {
        showProgress();
        // The request takes no parameters, so null is passed instead of a map.
        networkRequest.get("https://app.service.example/shop/list", null,
                true, new NetworkCallback<PublicShopListBean>() {
                    @Override
                    protected void onSuccess(PublicShopListBean response) {
                        hideProgress();
                        getView().onLoadShopSuc(response);
                    }

                    @Override
                    protected void onFail(int errorCode, String message) {
                        hideProgress();
                        getView().onError(errorCode, message);
                    }
                });
    }
}
