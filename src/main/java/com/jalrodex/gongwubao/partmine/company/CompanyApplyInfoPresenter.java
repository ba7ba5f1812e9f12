/*
 * Issues the application screen's three requests: submitting an application, uploading a license
 * image and loading existing company details. Each shows progress first, hides it in both success
 * and failure callbacks, and forwards the result to the view or reports the failure through
 * onError.
 */
package com.jalrodex.gongwubao.partmine.company;

import android.text.TextUtils;

import com.jalrodex.common.bean.UploadImageBean;
import com.jalrodex.common.network.NetworkCallback;
import com.jalrodex.common.network.UrlName;
import com.jalrodex.common.presenter.BasePresenter;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class CompanyApplyInfoPresenter extends BasePresenter<ICompanyApplyInfoView> {

    public void apply(String name,String image,String desc,String companyId){
        showProgress();
        Map<String,String> params=new HashMap<>();
        params.put("name",name);
        params.put("license",image);
        // Description and companyId are sent only when non-empty, so a new application carries no
        // companyId.
        if (!TextUtils.isEmpty(desc)){
            params.put("desc",desc);
        }
        if (!TextUtils.isEmpty(companyId)){
            params.put("companyId",companyId);
        }
        networkRequest.get("https://app.example/company/apply", params, true, new NetworkCallback<CompanyApplyInfoResult>() {
            @Override
            protected void onSuccess(CompanyApplyInfoResult response) {
                hideProgress();
                getView().onApplySuc(response);
            }

            @Override
            protected void onFail(int code, String error) {
                hideProgress();
                getView().onError(code, error);
            }
        });
    }

    public void upLoadImg(String imgPath){
        showProgress();
        // The file is posted with no extra parameters.
        networkRequest.postImage(UrlName.UPLOAD_IMAGE, null, new File(imgPath), true, new NetworkCallback<UploadImageBean>() {
            @Override
            protected void onSuccess(UploadImageBean response) {
                hideProgress();
                String imgUrl=response.getUrl();
                // The local path from the call is passed back with the returned URL so the view
                // can display the file without downloading it.
                getView().onUpLoadImgSuc(imgUrl,imgPath);
            }

            @Override
            protected void onFail(int code, String error) {
                hideProgress();
                getView().onError(code, error);
            }
        });
    }

    public void loadData(String companyId){
        showProgress();
        Map<String,String> params=new HashMap<>();
        // Sent unchecked; the activity only calls this with a non-empty companyId.
        params.put("companyId",companyId);
        networkRequest.get("https://app.example/company/detail", params, true, new NetworkCallback<CompanyApplyDetailBean>() {
            @Override
            protected void onSuccess(CompanyApplyDetailBean response) {
                hideProgress();
                getView().onLoadDataSuc(response);
            }

            @Override
            protected void onFail(int code, String error) {
                hideProgress();
                getView().onError(code, error);
            }
        });
    }
}
