/*
 * Drives the transfer-entry screen with the same three requests as the income presenter: load bill
 * detail, submit a record and upload an image. Submission goes to a fixed transfer endpoint and
 * sends a source and a target account instead of a single account. Progress is shown before each
 * request and hidden in every callback before the view is notified. For loading and submitting,
 * codes -1 and 1003 get dedicated failure callbacks and all other codes go to onError.
 */
package com.jalrodex.gongwubao.privateaccount.personalwrite.writetransfer;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.jalrodex.common.bean.UploadImageBean;
import com.jalrodex.common.network.NetworkCallback;
import com.jalrodex.common.network.UrlName;
import com.jalrodex.common.presenter.BasePresenter;
import com.jalrodex.gongwubao.privateaccount.personalwrite.writeincome.BillDetailBean;

import java.io.File;
import java.util.HashMap;
import java.util.List;

public class WriteTransferPersenter extends BasePresenter<IWriteTransferView> {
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
                // Codes -1 and 1003 go to onLoadCatesFail; every other code uses onError.
                if (code == -1 || code == 1003) {
                    getView().onLoadCatesFail(code, message);
                } else {
                    getView().onError(code, message);
                }
            }
        });
    }


    /**
     * The argument order differs from the income presenter's submit method (accounts come first,
     * amount comes after date), so callers must follow this signature. Both accounts, date, amount
     * and category are always put into the map.
     */
    public void requestSubmit(String fromAccount, String toAccount, String category, String date, String amount, String desc, String shop, List<String> images) {
        showProgress();
        HashMap<String, String> params = new HashMap<>();
        params.put("fromAccount", fromAccount);
        params.put("toAccount", toAccount);
        params.put("date", date);
        params.put("amount", amount);
        params.put("category", category);
        // Description and shop are sent only when they are non-null and non-empty.
        if (!TextUtils.isEmpty(desc)) {
            params.put("desc", desc);
        }
        if (!TextUtils.isEmpty(shop)) {
            params.put("shop", shop);
        }
        // Images travel as a single JSON array string; a null or empty list sends no images key.
        if (images != null && images.size() > 0) {
            params.put("images", new Gson().toJson(images));
        }
        // Unlike the income submit, the endpoint is fixed here. On success the response body is
        // ignored and only onTransferSuc is called.
        networkRequest.get("https://app.backend.example/private_bill/transfer", params, false, new NetworkCallback() {
            @Override
            protected void onSuccess(Object data) {
                hideProgress();
                getView().onTransferSuc();
            }

            @Override
            protected void onFail(int code, String message) {
                hideProgress();
                // Only -1 and 1003 reach onSubmitFail; all other codes fall through to onError.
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
        // Upload failures go to onError whatever their code; on success the URL is returned with
        // the original imgPath.
        networkRequest.postImage(UrlName.UPLOAD_IMAGE, null, new File(imgPath), true, new NetworkCallback<UploadImageBean>() {
            @Override
            protected void onSuccess(UploadImageBean uploadImageBean) {
                hideProgress();
                String url = uploadImageBean.getUrl();
                getView().onUpLoadImgSuc(url, imgPath);
            }

            @Override
            protected void onFail(int code, String message) {
                hideProgress();
                getView().onError(code, message);
            }
        });
    }

}
