/*
 * Sends the shop application form, or fetches an earlier application for editing, each as a GET
 * with query parameters. Both requests show progress before they start and hide it in either
 * callback. They then pass the parsed result, or the error code and message, back to the view.
 */
package com.jalrodex.gongwubao.purchase;

import android.text.TextUtils;

import com.jalrodex.common.network.NetworkCallback;
import com.jalrodex.common.presenter.BasePresenter;

import java.util.HashMap;

public class BusinessApplyPresenter extends BasePresenter<IBusinessApplyView> {


    /**
     * roleUserId is added only when present, so a first application leaves it out and a reapply
     * includes it. The three form fields are always sent.
     */
    public void requestApply(String businessName, String desc, String userName, String roleUserId) {
        showProgress();
        HashMap<String, String> params = new HashMap<>();
        if (!TextUtils.isEmpty(roleUserId)) {
            params.put("roleUserId", roleUserId);
        }
        params.put("shopName", businessName);
        params.put("userName", userName);
        params.put("desc", desc);
        networkRequest.get("http://app.example/gongwubao_shop/apply", params, true, new NetworkCallback<ApplyBean>() {

            @Override
            protected void onSuccess(ApplyBean applyBean) {
                hideProgress();
                getView().applySuccess(applyBean);
            }

            @Override
            protected void onFail(int code, String message) {
                hideProgress();
                getView().onError(code, message);
            }
        });
    }

    /**
     * Fetches the details of an earlier shop application by roleUserId; the activity calls this
     * only when that id is non-empty.
     */
    public void requestInfo(String roleUserId) {
        showProgress();
        HashMap<String, String> params = new HashMap<>();
        params.put("roleUserId", roleUserId);
        networkRequest.get("http://app.example/gongwubao_shop/applyDetail", params, true, new NetworkCallback<ShopReApplyInfo>() {
            @Override
            protected void onSuccess(ShopReApplyInfo shopReApplyInfo) {
                hideProgress();
                getView().requestInfoSuc(shopReApplyInfo);
            }

            @Override
            protected void onFail(int code, String message) {
                hideProgress();
                getView().onError(code, message);
            }
        });
    }
}
