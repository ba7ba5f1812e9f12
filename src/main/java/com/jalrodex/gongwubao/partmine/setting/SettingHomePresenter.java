/*
 * Sends the settings screen's requests and routes each result back to ISettingHomeView. Every
 * method shows progress before its request and hides it on both success and failure. Failures go
 * to onError with the server code and message. Values needed after the response, such as the local
 * image path or the switch type and value, are captured as final parameters and echoed back to the
 * view.
 */
package com.jalrodex.gongwubao.partmine.setting;

import com.jalrodex.common.bean.UploadImageBean;
import com.jalrodex.common.network.NetworkCallback;
import com.jalrodex.common.network.UrlName;
import com.jalrodex.common.presenter.BasePresenter;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class SettingHomePresenter extends BasePresenter<ISettingHomeView> {

    public void loadData() {
        showProgress();
        networkRequest.get("https://app.service.example/setting", null, true, new NetworkCallback<SettingHomeBean>() {
            @Override
            protected void onSuccess(SettingHomeBean response) {
                hideProgress();
                // Passes true as the refresh flag; the view replaces its stored bean either way.
                getView().onLoadSuccess(response, true);
            }

            @Override
            protected void onFail(int code, String msg) {
                hideProgress();
                getView().onError(code, msg);
            }
        });
    }

    public void upLoadImg(final String imgPath) {
        showProgress();
        // Posts the local file at imgPath and on success reports that same path to
        // onChangeAvatarSuc; the response body is not read.
        networkRequest.postImage(UrlName.ME_CHANGE_AVATAR, null, new File(imgPath), true, new NetworkCallback<UploadImageBean>() {
            @Override
            protected void onSuccess(UploadImageBean response) {
                hideProgress();
                getView().onChangeAvatarSuc(imgPath);
            }

            @Override
            protected void onFail(int code, String msg) {
                hideProgress();
                getView().onError(code, msg);
            }
        });
    }

    public void changeAvatar(String imgUrl, final String imgPath) {
        showProgress();
        Map<String, String> params = new HashMap<>();
        // The uploaded image's URL goes in as the avatar parameter; imgPath is kept only for the
        // success callback.
        params.put("avatar", imgUrl);
        networkRequest.get(UrlName.ME_CHANGE_AVATAR, params, true, new NetworkCallback() {
            @Override
            protected void onSuccess(Object response) {
                hideProgress();
                getView().onChangeAvatarSuc(imgPath);
            }

            @Override
            protected void onFail(int code, String msg) {
                hideProgress();
                getView().onError(code, msg);
            }
        });
    }

    public void setNeedPassword(final String type, final String checked) {
        showProgress();
        Map<String, String> params = new HashMap<>();
        params.put("type", type);
        params.put("checked", checked);
        networkRequest.get("https://app.service.example/user_user/set_nopassword", params, true, new NetworkCallback() {
            @Override
            protected void onSuccess(Object response) {
                hideProgress();
                // Echoing type and checked lets the view update just the matching switch without
                // reloading the whole screen.
                getView().onSetNeedPasswordSuc(type, checked);
            }

            @Override
            protected void onFail(int code, String msg) {
                hideProgress();
                getView().onError(code, msg);
            }
        });
    }
}
