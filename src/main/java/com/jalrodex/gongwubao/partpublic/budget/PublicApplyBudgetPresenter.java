/*
 * Issues the network calls behind the budget application screen and reports each result back to
 * the attached IPublicApplyBudgetView. Upload, submit and detail requests show progress, hide it
 * on either outcome, and route failures to onError. The default-flow request shows no progress and
 * drops failures.
 */
package com.jalrodex.gongwubao.partpublic.budget;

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

public class PublicApplyBudgetPresenter extends BasePresenter<IPublicApplyBudgetView> {
    /**
     * imgPath is final so the callback can return the local path together with the server URL.
     */
    public void upLoadImg(final String imgPath) {
        showProgress();
        networkRequest.postImage(UrlName.UPLOAD_IMAGE, null, new File(imgPath), true, new NetworkCallback<UploadImageBean>() {
            @Override
            protected void onSuccess(UploadImageBean response) {
                hideProgress();
                String imgUrl = response.getUrl();
                getView().onUpLoadImgSuc(imgUrl,imgPath);
            }

            @Override
            protected void onFail(int errorCode, String msg) {
                hideProgress();
                getView().onError(errorCode, msg);
            }
        });
    }

    /**
     * Amount and flowId are always sent, and the other fields only when non-empty. Images go as
     * one JSON array string, so two URLs become ["u1","u2"]. budgetId is included only when
     * editing an existing budget.
     */
    public void submit(String amount,String flowId,String name,String desc,List<String> images,String budgetId) {
        showProgress();
        Map<String, String> params = new HashMap<>();
        params.put("amount", amount);
        params.put("flowId", flowId);
        if(!TextUtils.isEmpty(name)){
            params.put("name", name);
        }
        if(!TextUtils.isEmpty(desc)){
            params.put("desc", desc);
        }
        if(images!=null && images.size()>0){
            params.put("images", new Gson().toJson(images));
        }
        if(!TextUtils.isEmpty(budgetId)){
            params.put("budgetId", budgetId);
        }
        String url = "https://app.backend.example/budget/apply";
        networkRequest.get(url, params, true, new NetworkCallback<PublicApplyBudgetResult>() {
            @Override
            protected void onSuccess(PublicApplyBudgetResult response) {
                hideProgress();
                getView().onSubmitSuc(response);
            }

            @Override
            protected void onFail(int errorCode, String msg) {
                hideProgress();
                getView().onError(errorCode, msg);
            }
        });
    }

    public void loadDataBudget(String budgetId) {
        showProgress();
        Map<String, String> params = new HashMap<>();
        params.put("budgetId",budgetId);
        String url = "https://app.backend.example/budget/detail";
        networkRequest.get(url, params, true, new NetworkCallback<BudgetDetailBean>() {
            @Override
            protected void onSuccess(BudgetDetailBean response) {
                hideProgress();
                getView().onLoadDetailSuc(response);
            }

            @Override
            protected void onFail(int errorCode, String msg) {
                hideProgress();
                getView().onError(errorCode, msg);
            }
        });
    }

    public void loadProcessDefault(){
        String url = "https://app.backend.example/flow/getdefault";
        // Sent with no parameters and without progress; a failure is ignored, so flowId simply
        // stays unset on the screen.
        networkRequest.get(url, null, false, new NetworkCallback<PublicProcessDefaultBean>() {
            @Override
            protected void onSuccess(PublicProcessDefaultBean response) {
                getView().onLoadProcessDefaultSuc(response);
            }

            @Override
            protected void onFail(int errorCode, String msg) {

            }
        });
    }
}
