/*
 * Runs the bill edit screen's server calls. Each public method shows progress, builds a parameter
 * map and sends it through the inherited networkRequest with an anonymous NetworkCallback. Both
 * callback branches hide progress first. Success then goes to a dedicated view method, and every
 * failure goes to the shared onError. The presenter keeps no state of its own between calls, so
 * results reach the view only through these callbacks, and calls can overlap.
 */
package com.jalrodex.gongwubao.partpublic.record.edit;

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

public class PublicBillEditPresenter extends BasePresenter<IPublicBillEditView> {

    /**
     * Fetches one bill by id and hands it to the view with isRefresh set to true.
     */
    public void loadData(String billId) {
        showProgress();
        Map<String, String> params = new HashMap<>();
        params.put("billId", billId);
        networkRequest.get("https://app.ledger.example/bill/detail", params, true, new NetworkCallback<PublicBillEditBean>() {
            @Override
            protected void onSuccess(PublicBillEditBean response) {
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

    /**
     * imgPath is final so the callback can return it with the server URL, which lets the view pair
     * the uploaded URL with the local file.
     */
    public void upLoadImg(final String imgPath) {
        showProgress();
        // Posts the file at imgPath as an image upload with no extra form parameters.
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
     * type, amount and date are always sent. Every other argument is added only when non-empty,
     * and TextUtils.isEmpty treats both null and "" as empty.
     */
    public void submit(String type, String amount, String date, String desc, List<String> images, String shopId, String billId, String taxRate, String taxAmount, String receiptType) {
        showProgress();
        Map<String, String> params = new HashMap<>();
        params.put("type", type);
        params.put("amount", amount);
        params.put("date", date);
        if (!TextUtils.isEmpty(desc)) {
            params.put("desc", desc);
        }
        // The image list travels as one JSON string, e.g. ["a.jpg","b.jpg"]. A null or empty list
        // leaves the key out entirely.
        if (images != null && images.size() > 0) {
            params.put("images", new Gson().toJson(images));
        }
        if (!TextUtils.isEmpty(shopId)) {
            params.put("shopId", shopId);
        }
        if (!TextUtils.isEmpty(billId)) {
            params.put("billId", billId);
        }
        // receiptType is sent whenever it is non-empty. A non-empty taxAmount is added only when
        // receiptType is exactly "1"; for any other receipt type, or none, taxAmount is dropped
        // even if given.
        if (!TextUtils.isEmpty(receiptType)) {
            params.put("receiptType", receiptType);
            if (receiptType.equals("1")) {
                if (!TextUtils.isEmpty(taxRate)) {
                }
                if (!TextUtils.isEmpty(taxAmount)) {
                    params.put("taxAmount", taxAmount);
                }
            }
        }
        // The untyped NetworkCallback ignores the response body, so reaching onSuccess alone tells
        // the view the save went through.
        networkRequest.get("https://app.ledger.example/bill/add", params, true, new NetworkCallback() {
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


    /**
     * 获取商户列表
     */
    public void loadShopList() {
        showProgress();
        networkRequest.get("https://app.ledger.example/shop/list", null, true, new NetworkCallback<PublicShopListBean>() {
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
     * Sends both ids unconditionally. The view learns only that the call succeeded, not any
     * returned data.
     */
    public void unBindBudget(String billId, String budgetId) {
        showProgress();
        Map<String, String> params = new HashMap<>();
        params.put("billId", billId);
        params.put("budgetId", budgetId);
        networkRequest.get("https://app.ledger.example/bill_budget/detach", params, true, new NetworkCallback() {
            @Override
            protected void onSuccess(Object response) {
                hideProgress();
                getView().onUnBindBudgetSuc();
            }

            @Override
            protected void onFail(int code, String message) {
                hideProgress();
                getView().onError(code, message);
            }
        });
    }

    /**
     * isRepay is not sent to the server. It is captured as final and handed back unchanged in
     * onCheckBindBudgetSuc, and the response body is ignored.
     */
    public void checkBindBudget(List<String> billIds, String bookId, final boolean isRepay) {
        showProgress();
        Map<String, String> params = new HashMap<>();
        // billIds goes as a JSON array string, e.g. ["12","15"], while bookId is optional and
        // skipped when empty.
        params.put("billIds", new Gson().toJson(billIds));
        if (!TextUtils.isEmpty(bookId)){
            params.put("bookId", bookId);
        }
        networkRequest.get("https://app.ledger.example/bill_budget/need_attached", params, true, new NetworkCallback() {
            @Override
            protected void onSuccess(Object response) {
                hideProgress();
                getView().onCheckBindBudgetSuc(isRepay);
            }

            @Override
            protected void onFail(int code, String message) {
                hideProgress();
                getView().onError(code, message);
            }
        });
    }
}
