/*
 * Presenter behind the transfer-in screen, with four independent requests: load the prepare data
 * for a bill, submit the transfer, fetch the shop list and upload one image. Each request shows
 * progress, hides it in both callbacks, then forwards the result to the matching view method or
 * the failure to onError. No state is kept between calls, so the view can call them in any order;
 * it supplies the uploaded image URLs and chosen shop id when it later calls
 * requestTransferAccount.
 */
package com.jalrodex.gongwubao.main.tabprivate.privatetransferin;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.jalrodex.common.bean.UploadImageBean;
import com.jalrodex.common.network.NetworkCallback;
import com.jalrodex.common.network.UrlName;
import com.jalrodex.common.presenter.BasePresenter;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import com.jalrodex.gongwubao.partpublic.record.edit.PublicShopListBean;

public class PrivateTransferInPresenter extends BasePresenter<IPrivateTransferInView> {

    public void requestDetail(String billId) {
        showProgress();
        HashMap<String, String> params = new HashMap<>();
        params.put("billId", billId);
        networkRequest.get("https://app.ledger.example/bill_transin/prepare", params, true, new NetworkCallback<TransferPrepareBean>() {
            @Override
            protected void onSuccess(TransferPrepareBean response) {
                hideProgress();
                // The prepare response is always reported with hasMore set to true.
                getView().onLoadSuccess(response, true);
            }

            @Override
            protected void onFail(int errorCode, String errorMsg) {
                hideProgress();
                getView().onError(errorCode, errorMsg);
            }
        });
    }

    public void requestTransferAccount(String billid, String bookId, String desc, String amount, List<String> images, String shopId, String date, String taxRate, String taxAmount, String receiptType) {
        showProgress();
        // Keys that are always sent are put even when their value is null or empty; only the
        // fields checked below can be left out.
        HashMap<String, String> params = new HashMap<>();
        params.put("billId", billid);
        params.put("bookId", bookId);
        params.put("amount", amount);
        if (images != null && images.size() > 0) {
            // The whole list goes as one parameter holding a JSON array string, for example two
            // URLs become ["a.jpg","b.jpg"]; a null or empty list sends no images key.
            params.put("images", new Gson().toJson(images));
        }
        // An empty or null description or shop id is omitted rather than sent blank.
        if (!TextUtils.isEmpty(desc)) {
            params.put("desc", desc);
        }
        params.put("date", date);
        if (!TextUtils.isEmpty(shopId)) {
            params.put("shopId", shopId);
        }
        params.put("receiptType", receiptType);
        // The tax amount is sent only for receipt type "1"; any other type sends just the type.
        if (receiptType.equals("1")) {
            params.put("taxAmount", taxAmount);
        }

        networkRequest.get("https://app.ledger.example/bill_transin/submit", params, true, new NetworkCallback<TransferInResultBean>() {
            @Override
            protected void onSuccess(TransferInResultBean response) {
                hideProgress();
                getView().onTransferSuc(response);
            }

            @Override
            protected void onFail(int errorCode, String errorMsg) {
                hideProgress();
                getView().onError(errorCode, errorMsg);
            }
        });
    }

    public void requestPublicShopList() {
        showProgress();
        // No query parameters; the whole list comes back in one PublicShopListBean.
        networkRequest.get("https://app.ledger.example/shop/list", null, true, new NetworkCallback<PublicShopListBean>() {
            @Override
            protected void onSuccess(PublicShopListBean response) {
                hideProgress();
                getView().onRequestShopSuc(response);
            }

            @Override
            protected void onFail(int errorCode, String errorMsg) {
                hideProgress();
                getView().onError(errorCode, errorMsg);
            }
        });
    }

    /**
     * 图片上传
     */
    public void upLoadImg(final String imgPath) {
        showProgress();
        // The file at imgPath is uploaded to the shared upload endpoint; imgPath is final so the
        // callback can read it.
        networkRequest.postImage(UrlName.UPLOAD_IMAGE, null, new File(imgPath), true, new NetworkCallback<UploadImageBean>() {
            @Override
            protected void onSuccess(UploadImageBean response) {
                hideProgress();
                String imgUrl = response.getUrl();
                // The local path is passed back with the server URL so the view can tell which
                // picked image this upload belongs to.
                getView().onUpLoadImgSuc(imgUrl, imgPath);
            }

            @Override
            protected void onFail(int errorCode, String errorMsg) {
                hideProgress();
                getView().onError(errorCode, errorMsg);
            }
        });
    }
}
