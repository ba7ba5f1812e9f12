/*
 * Sends each receipt-screen request through the inherited networkRequest and reports its result to
 * the view. Every public method shows progress and issues one asynchronous request. In both of
 * that request's callbacks it hides progress before notifying the view, with a method-specific
 * success callback or the shared onError(code, message). Parameters are passed as a string map,
 * and optional fields are left out of the map when empty. The methods share no state besides the
 * view and the progress indicator, so they can be called in any order.
 */
package com.jalrodex.gongwubao.partpublic.receipt.handle;

import android.text.TextUtils;

import com.jalrodex.common.bean.UploadImageBean;
import com.jalrodex.common.network.NetworkCallback;
import com.jalrodex.common.network.UrlName;
import com.jalrodex.common.presenter.BasePresenter;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import com.jalrodex.gongwubao.partpublic.record.edit.PublicShopListBean;

public class PublicReceiptHandlePresenter extends BasePresenter<IPublicReceiptHandleView> {
    /**
     * Sends shareId and receiptId only when they are non-empty, so either one can be omitted. The
     * caller chooses the endpoint url, which lets one method serve different load sources.
     */
    public void loadData(String shareId, String receiptId, String url) {
        showProgress();
        Map<String, String> params = new HashMap<>();
        if (!TextUtils.isEmpty(shareId)) {
            params.put("shareId", shareId);
        }
        if (!TextUtils.isEmpty(receiptId)) {
            params.put("receiptId", receiptId);
        }

        // The decoded bean goes straight to onLoadSuccess with a fixed true flag. A failure
        // reaches onError with the server code and message untouched.
        networkRequest.get(url, params, true, new NetworkCallback<PublicReceiptHandleBean>() {
            @Override
            protected void onSuccess(PublicReceiptHandleBean response) {
                hideProgress();
                getView().onLoadSuccess(response, true);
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
        // Takes no parameters, so a null map is passed instead of an empty one.
        networkRequest.get("https://app.receipts.example/shop/list", null, true, new NetworkCallback<PublicShopListBean>() {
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


    /**
     * imgPath is final because the callback hands it back to the view next to the uploaded URL,
     * letting the view pair the server URL with the local file it came from.
     */
    public void upLoadImg(final String imgPath) {
        showProgress();
        // The File is built straight from the path with no existence check, so a bad path can only
        // surface through onFail or the request layer.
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
     * receiptId and reason are put into the map unconditionally, even when they are null or empty.
     */
    public void refuse(String receiptId, String verifyCode, String reason) {
        showProgress();
        Map<String, String> params = new HashMap<>();
        params.put("receiptId", receiptId);
        params.put("reason", reason);
        // Uses a raw callback because the response body is ignored: onRefuseSuc receives no data.
        networkRequest.get("https://app.receipts.example/receipt_my/refuse", params, true, new NetworkCallback() {
            @Override
            protected void onSuccess(Object o) {
                hideProgress();
                getView().onRefuseSuc();
            }

            @Override
            protected void onFail(int code, String message) {
                hideProgress();
                getView().onError(code, message);
            }
        });
    }

    public void agree(String receiptId, String verifyCode) {
        showProgress();
        Map<String, String> params = new HashMap<>();
        params.put("receiptId", receiptId);
        // Unlike refuse and cancel, accepting returns a typed PublicReceiptHandleResult, which is
        // handed to onAgreeSuc.
        networkRequest.get("https://app.receipts.example/receipt_my/accept", params, true, new NetworkCallback<PublicReceiptHandleResult>() {
            @Override
            protected void onSuccess(PublicReceiptHandleResult response) {
                hideProgress();
                getView().onAgreeSuc(response);
            }

            @Override
            protected void onFail(int code, String message) {
                hideProgress();
                getView().onError(code, message);
            }
        });
    }

    public void cancel(String receiptId, String verifyCode) {
        showProgress();
        Map<String, String> params = new HashMap<>();
        params.put("receiptId", receiptId);
        // Follows the same pattern as refuse, but sends only receiptId and ignores the response
        // body.
        networkRequest.get("https://app.receipts.example/receipt_my/cancel", params, true, new NetworkCallback() {
            @Override
            protected void onSuccess(Object o) {
                hideProgress();
                getView().onCancelSuc();
            }

            @Override
            protected void onFail(int code, String message) {
                hideProgress();
                getView().onError(code, message);
            }
        });
    }

    /**
     * Required fields go into the map even if they are null. Only desc and shareId are dropped
     * when empty. uploadReceiptType must be non-null, because equals is called on it.
     */
    public void handle(String receiptId, String money, String desc, String shopId, String verifyCode, String shareId, String date, String images, String type, String taxRate, String taxAmount, String uploadReceiptType) {
        showProgress();
        Map<String, String> params = new HashMap<>();
        params.put("receiptId", receiptId);
        params.put("amount", money);
        if(!TextUtils.isEmpty(desc)) {
            params.put("desc", desc);
        }
        params.put("shopId", shopId);
        if (!TextUtils.isEmpty(shareId)) {
            params.put("shareId", shareId);
        }
        params.put("date",date);
        params.put("images",images);
        params.put("type", type);
        params.put("receiptType",uploadReceiptType);
        // taxAmount is sent only for receipt type "1". For example, uploadReceiptType "1" with
        // taxAmount "6.00" sends both receiptType=1 and taxAmount=6.00, while type "2" sends
        // receiptType=2 and no taxAmount.
        if(uploadReceiptType.equals("1")) {
            params.put("taxAmount",taxAmount);
        }

        networkRequest.get("https://app.receipts.example/receipt_process/submit", params, true, new NetworkCallback() {
            @Override
            protected void onSuccess(Object o) {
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

    /**
     * Mirrors handle with three differences: shopId is optional here, shareId is never sent, and
     * the result object is passed to onEditSuc. uploadReceiptType must again be non-null.
     */
    public void edit(String receiptId, String money, String desc, String shopId, String date, String verifyCode, String images, String type, String taxRate, String taxAmount, String uploadReceiptType) {
        showProgress();
        Map<String, String> params = new HashMap<>();
        params.put("receiptId", receiptId);
        params.put("amount", money);
        if(!TextUtils.isEmpty(desc)) {
            params.put("desc", desc);
        }
        if(!TextUtils.isEmpty(shopId)) {
            params.put("shopId", shopId);
        }
        params.put("date",date);
        params.put("images",images);
        params.put("type", type);
        params.put("receiptType",uploadReceiptType);
        if(uploadReceiptType.equals("1")) {
            params.put("taxAmount",taxAmount);
        }

        networkRequest.get("https://app.receipts.example/receipt_my/edit", params, true, new NetworkCallback<PublicReceiptHandleResult>() {
            @Override
            protected void onSuccess(PublicReceiptHandleResult response) {
                hideProgress();
                getView().onEditSuc(response);
            }

            @Override
            protected void onFail(int code, String message) {
                hideProgress();
                getView().onError(code, message);
            }
        });
    }
}
