/*
 * Handles the network side of PlatPayStyleActivity: it looks up shops that share a payment
 * account, uploads receipt images and submits the payment. Each result goes to the view through
 * requestShopSuc, uploadImageSuccess, paySuccess or onError. Every method shows progress before
 * its request and hides it in both callbacks before notifying the view. The presenter keeps no
 * state between calls; the view calls the lookup, then the optional upload, then the payment.
 */
package com.jalrodex.gongwubao.pay;

import android.text.TextUtils;

import com.jalrodex.common.network.NetworkCallback;
import com.jalrodex.common.presenter.BasePresenter;
import com.jalrodex.gongwubao.purchase.UpLoadImageBean;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PlatPayStylePresenter extends BasePresenter<IPlatPayStyleView> {
    public PlatPayStylePresenter() {

    }

    public void requestPay(String purchaseId, String type, String amount, String bankName, String accountId,
                           String accountName, String password, String images, String desc, String shopId) {
        // All ten values go into the map under fixed keys even when null, e.g. bankName and
        // accountName for a WEIXIN payment, or shopId when no shop was chosen. images is the
        // uploaded-URL JSON and is sent as receiptImages.
        showProgress();
        HashMap<String, String> params = new HashMap<>();
        params.put("purchaseId", purchaseId);
        params.put("type", type);
        params.put("amount", amount);
        params.put("accountId", accountId);
        params.put("accountName", accountName);
        params.put("bankName", bankName);
        params.put("password", password);
        params.put("receiptImages", images);
        params.put("desc", desc);
        params.put("shopId", shopId);
        networkRequest.get("http://app.server.example/gongwubao_purchase/pay", params, true, new NetworkCallback<PayBean>() {
            @Override
            protected void onSuccess(PayBean bean) {
                hideProgress();
                getView().paySuccess(bean);
            }

            @Override
            protected void onFail(int code, String message) {
                hideProgress();
                getView().onError(code, message);
            }
        });
    }

    /**
     * 获取相同账户的商家
     */
    public void requestSameAccountShops(String type, String accountId, String accountName, String bankName) {
        // Only type and accountId are always sent. accountName and bankName are added only when
        // non-empty, so a WEIXIN lookup carries just those two keys.
        showProgress();
        HashMap<String, String> params = new HashMap<>();
        params.put("type", type);
        params.put("accountId", accountId);
        if (!TextUtils.isEmpty(accountName)) {
            params.put("accountName", accountName);
        }
        if (!TextUtils.isEmpty(bankName)) {
            params.put("bankName", bankName);
        }
        // Any successful reply, including one with no shops, goes to requestShopSuc, which decides
        // whether to show the picker.
        networkRequest.get("http://app.server.example/gongwubao_purchase/shop_by_account", params, true, new NetworkCallback<ShopListBean>() {
            @Override
            protected void onSuccess(ShopListBean bean) {
                hideProgress();
                getView().requestShopSuc(bean);
            }

            @Override
            protected void onFail(int code, String message) {
                hideProgress();
                getView().onError(code, message);
            }
        });
    }

    /**
     * 上传多张图片
     */
    public void uploadImage(List<String> valus) {
        // Picker paths become File objects in the same order and are posted with no extra form
        // parameters. The parsed response is handed to uploadImageSuccess.
        List<File> fileList = new ArrayList<>();
        for (String strFileUrl : valus) {
            File file = new File(strFileUrl);
            fileList.add(file);
        }
        showProgress();
        networkRequest.postMultiImage("http://app.server.example/upload/img", null, fileList, true, new NetworkCallback<UpLoadImageBean>() {
            @Override
            protected void onSuccess(UpLoadImageBean bean) {
                hideProgress();
                getView().uploadImageSuccess(bean);
            }

            @Override
            protected void onFail(int code, String message) {
                hideProgress();
                getView().onError(code, message);
            }
        });
    }
}
