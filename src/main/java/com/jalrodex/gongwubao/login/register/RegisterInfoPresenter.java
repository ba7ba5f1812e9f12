/*
 * Sends the profile data to the server and reports back through IRegisterInfoView. Both requests
 * show progress before posting, hide it in either callback, and pass the result or the error to
 * the view. register posts the avatar file together with the text fields in one request. upLoadImg
 * posts only the file and returns the server URL along with the local path.
 */
package com.jalrodex.gongwubao.login.register;

import android.text.TextUtils;

import com.jalrodex.common.bean.LoginBean;
import com.jalrodex.common.bean.UploadImageBean;
import com.jalrodex.common.network.NetworkCallback;
import com.jalrodex.common.network.UrlName;
import com.jalrodex.common.presenter.BasePresenter;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class RegisterInfoPresenter extends BasePresenter<IRegisterInfoView> {

    public void upLoadImg(String imgPath) {
        showProgress();
        // The callback captures imgPath, so the view receives both the server URL and the original
        // local path.
        networkRequest.postImage(UrlName.UPLOAD_IMAGE, null, new File(imgPath), true, new NetworkCallback<UploadImageBean>() {
            @Override
            protected void onSuccess(UploadImageBean response) {
                hideProgress();
                String imgUrl = response.getUrl();
                getView().onUpLoadImgSuc(imgUrl, imgPath);
            }

            @Override
            protected void onFail(int errorCode, String errorMsg) {
                hideProgress();
                getView().onError(errorCode, errorMsg);
            }
        });
    }

    public void register(final String imgPath, String imgUrl, String phone, String password, String name, String code, String gender) {
        Map<String, String> params = new HashMap<>();
        // An empty or null URL leaves "image" out of the form instead of sending a blank value.
        if (!TextUtils.isEmpty(imgUrl)) {
            params.put("image", imgUrl);
        }
        params.put("phone", phone);
        params.put("password", password);
        params.put("name", name);
        params.put("code", code);
        params.put("gender", gender);
        showProgress();
        networkRequest.postImage(UrlName.REGISTER, params, new File(imgPath), true, new NetworkCallback<LoginBean>() {
            @Override
            protected void onSuccess(LoginBean response) {
                hideProgress();
                getView().onRegisterSuc(response);
            }

            @Override
            protected void onFail(int code, String msg) {
                hideProgress();
                getView().onError(code, msg);
            }
        });
    }


}
