/*
 * Presenter behind the public payment flow: it uploads receipt images, loads shops for a payee
 * account, asks whether a password is required, and submits the payment. Each method shows
 * progress, sends one request, hides progress on success or failure, and then hands the parsed
 * bean to the matching IPublicPayView callback or passes code and message to onError.
 */
package com.jalrodex.gongwubao.partpublic.pay;

import android.text.TextUtils;

import com.jalrodex.common.bean.UploadImageBean;
import com.jalrodex.common.network.NetworkCallback;
import com.jalrodex.common.network.UrlName;
import com.jalrodex.common.presenter.BasePresenter;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import com.jalrodex.gongwubao.partpublic.record.edit.PublicShopListBean;

public class PublicPayPresenter extends BasePresenter<IPublicPayView> {

    /**
     * Builds the payment query: bankName, shopId and password are added only when non-empty, and
     * taxAmount only when receiptType is "1", so for example receiptType "0" with a taxAmount of
     * "6" sends no taxAmount at all.
     */
    public void pay(String budgetId, String amount, String accountType, String accountId, String accountName, String bankName, String images, String desc, String shopId, String password, String taxAmount, String taxRate, String receiptType) {
        showProgress();
        Map<String, String> params = new HashMap<>();
        params.put("budgetId", budgetId);
        params.put("amount", amount);
        params.put("accountType", accountType);
        params.put("accountId", accountId);
        params.put("accountName", accountName);
        if (!TextUtils.isEmpty(bankName)) {
            params.put("bankName", bankName);
        }
        params.put("images", images);
        params.put("desc", desc);
        if (!TextUtils.isEmpty(shopId)) {
            params.put("shopId", shopId);
        }

        if (!TextUtils.isEmpty(password)) {
            params.put("password", password);
        }

        params.put("receiptType", receiptType);
        // receiptType must be non-null, since equals is called on it directly and a null value
        // throws before any request is sent.
        if (receiptType.equals("1")) {
            params.put("taxAmount", taxAmount);
        }
        networkRequest.get("https://app.company.example/pay_order/pay", params, true
                , new NetworkCallback<PublicPayResultBean>() {
                    @Override
                    protected void onSuccess(PublicPayResultBean response) {
                        hideProgress();
                        getView().onPaySuc(response);
                    }

                    @Override
                    protected void onFail(int code, String message) {
                        hideProgress();
                        getView().onError(code, message);
                    }
                });
    }

    /**
     * imgPath is final so the callback can return it unchanged with the server URL, letting the
     * view pair each uploaded URL with its local file; no extra form fields are sent.
     */
    public void upLoadImg(final String imgPath) {
        showProgress();

        networkRequest.postImage(UrlName.UPLOAD_IMAGE, null, new File(imgPath), true
                , new NetworkCallback<UploadImageBean>() {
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
     * Sends the same account fields as pay, with bankName again left out when empty, and returns
     * the shops for that account.
     */
    public void loadShopList(String accountType, String accountId, String accountName, String bankName) {
        showProgress();
        Map<String, String> params = new HashMap<>();
        params.put("accountType", accountType);
        params.put("accountId", accountId);
        params.put("accountName", accountName);
        if (!TextUtils.isEmpty(bankName)) {
            params.put("bankName", bankName);
        }

        networkRequest.get("https://app.company.example/pay_order/shops", params, true
                , new NetworkCallback<PublicShopListBean>() {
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
     * type is the sole query parameter, and the resulting CheckNeedPasswordBean goes unchanged to
     * onCheckNeedPasswordSuc.
     */
    public void checkNeedPassword(String type) {
        showProgress();
        Map<String, String> params = new HashMap<>();
        params.put("type", type);

        networkRequest.get("https://app.company.example/user_user/nopassword", params, true
                , new NetworkCallback<CheckNeedPasswordBean>() {
                    @Override
                    protected void onSuccess(CheckNeedPasswordBean response) {

                        hideProgress();
                        getView().onCheckNeedPasswordSuc(response);
                    }

                    @Override
                    protected void onFail(int code, String message) {
                        hideProgress();
                        getView().onError(code, message);

                    }
                });
    }
}
