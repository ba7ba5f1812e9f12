/*
 * Sends a personal advance payment and uploads receipt images for a view implementing
 * IPersonalAdvanceView. Each method shows progress, issues one network request, and in both the
 * success and failure callbacks hides progress before passing the result, or the error code and
 * message, to the view. The two methods share no state, so the view decides the order in which it
 * calls them.
 */
package com.jalrodex.gongwubao.pay;

import com.jalrodex.common.network.NetworkCallback;
import com.jalrodex.common.presenter.BasePresenter;
import com.jalrodex.gongwubao.purchase.UpLoadImageBean;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PersonalAdvancePersenter extends BasePresenter<IPersonalAdvanceView> {

    public PersonalAdvancePersenter() {

    }

    public void requestPaersonalPay(String type,String amount,String purchaseId,
                                    String json,String password,String desc) {
        // Progress is shown before the request so both callbacks can hide it before they notify
        // the view.
        showProgress();
        // All six arguments go into the query map under fixed keys, and json is sent as
        // receiptImages; null arguments are put in as they are.
        HashMap<String, String> params = new HashMap<>();
        params.put("purchaseId",purchaseId);
        params.put("type",type);
        params.put("amount",amount);
        params.put("receiptImages",json);
        params.put("password",password);
        params.put("desc",desc);
        networkRequest.get("http://app.server.example/gongwubao_purchase/pay", params, true, new NetworkCallback<PayBean>() {
            @Override
            protected void onSuccess(PayBean bean) {
                hideProgress();
                getView().requestSuccess(bean);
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
    public void uploadImage(List<String> values) {
        // Each path string becomes a File in list order without any existence check, and an empty
        // list still issues the upload request with no files.
        List<File> fileList = new ArrayList<>();
        for (String strFilUrl : values){
            File file = new File(strFilUrl);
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
