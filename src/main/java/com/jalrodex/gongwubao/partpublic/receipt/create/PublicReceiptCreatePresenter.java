/*
 * Network side of the receipt screen: upLoadImg posts one local file and reports its server URL
 * back to the view, and submit sends the finished receipt. Both requests show progress first and
 * hide it on success and on failure before calling the view.
 */
package com.jalrodex.gongwubao.partpublic.receipt.create;

import android.text.TextUtils;

import com.jalrodex.common.bean.UploadImageBean;
import com.jalrodex.common.network.NetworkCallback;
import com.jalrodex.common.network.UrlName;
import com.jalrodex.common.presenter.BasePresenter;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class PublicReceiptCreatePresenter extends BasePresenter<IPublicReceiptCreateView> {
    public void upLoadImg(final String imgPath) {
        // 显示进度条
        showProgress();
        networkRequest.postImage(UrlName.UPLOAD_IMAGE, null, new File(imgPath), true, new NetworkCallback<UploadImageBean>() {
            @Override
            protected void onSuccess(UploadImageBean response) {
                //隐藏进度条
                hideProgress();
                String imgUrl = response.getUrl();
                // Returns the original local path along with the URL so the view can show the
                // photo from disk.
                getView().onUpLoadImgSuc(imgUrl, imgPath);
            }

            @Override
            protected void onFail(int error, String msg) {
                hideProgress();
                getView().onError(error, msg);
            }
        });
    }

    public void submit(String images, String desc, String receiptType) {
        showProgress();
        Map<String, String> params = new HashMap<>();
        params.put("images", images);
        params.put("receiptType", receiptType);
        // The description is sent only when it is non-empty; images and receiptType are always
        // included.
        if (!TextUtils.isEmpty(desc)) {
            params.put("desc", desc);
        }
        networkRequest.get("https://app.receipt-service.example/receipt_my/add", params, true, new NetworkCallback() {
            @Override
            protected void onSuccess(Object response) {
                hideProgress();
                getView().onSubmitSuc();
            }

            @Override
            protected void onFail(int error, String msg) {
                hideProgress();
                getView().onError(error, msg);
            }
        });
    }
}
