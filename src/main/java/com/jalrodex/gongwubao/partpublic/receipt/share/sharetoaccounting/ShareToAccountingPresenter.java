/*
 * Sends the two network requests behind the share screen: the shop list for the seller picker and
 * the share submission. Each one shows progress first and hides it in both the success and failure
 * callbacks. It then reports to the attached view: onLoadShopSuc or onSubmitSuc on success, and
 * onError on failure.
 */
package com.jalrodex.gongwubao.partpublic.receipt.share.sharetoaccounting;

import android.text.TextUtils;

import com.jalrodex.common.network.NetworkCallback;
import com.jalrodex.common.presenter.BasePresenter;
import com.jalrodex.gongwubao.partpublic.record.edit.PublicShopListBean;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ShareToAccountingPresenter extends BasePresenter<IShareToAccountingView> {

    public void loadShopList() {
        showProgress();
        String url = "https://service.example/shop/list";

        networkRequest.get(url, null, true, new NetworkCallback<PublicShopListBean>() {
            @Override
            protected void onSuccess(PublicShopListBean response) {
                // Progress is hidden before the view callback, so the spinner is gone before the
                // seller picker opens.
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

    public void submit(String billType, String money, String date, String note, List<String> imgUrls, String shopId, String receiptId, String taxRate, String taxAmount,String receiptType) {

        showProgress();
        String url = "https://service.example/receipt_my/share_to_accounting";

        // Type, amount and date are always put, even when null. Remark, shopId and receiptId are
        // put only when non-empty.
        Map<String, String> map = new HashMap<>();
        map.put("type", billType);
        map.put("amount", money);
        map.put("date", date);
        if (!TextUtils.isEmpty(note)) {
            map.put("remark", note);
        }
        if (!TextUtils.isEmpty(shopId)) {
            map.put("shopId", shopId);
        }
        if (!TextUtils.isEmpty(receiptId)) {
            map.put("receiptId", receiptId);
        }
        if (!TextUtils.isEmpty(receiptType)) {
            map.put("receiptType", receiptType);
            if (receiptType.equals("1")){
                if (!TextUtils.isEmpty(taxRate)) {
                }
                // Tax amount is sent only for receipt type "1", so a tax value cached by the
                // screen is dropped when the type is "2".
                if (!TextUtils.isEmpty(taxAmount)) {
                    map.put("taxAmount", taxAmount);
                }
            }
        }

        // Sends the form as a GET with the map as parameters. The response body is not read; only
        // success or failure matters.
        networkRequest.get(url, map, true, new NetworkCallback<Object>() {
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
}
