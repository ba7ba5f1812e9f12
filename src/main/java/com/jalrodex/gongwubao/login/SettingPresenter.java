/*
 * Loads the user's profile, uploads a new avatar image and sends a logout request through the
 * inherited request helper, then reports results to the attached ISettingView. The profile and
 * avatar calls show a progress indicator first and hide it in both their success and failure
 * callbacks before notifying the view, so every show has a matching hide. Logout shows no
 * indicator.
 */
package com.jalrodex.gongwubao.login;

import com.jalrodex.common.network.NetworkCallback;
import com.jalrodex.common.presenter.BasePresenter;
import com.jalrodex.gongwubao.others.UrlData;

import java.io.File;

public class SettingPresenter extends BasePresenter<ISettingView> {

    public void requestMineInfo() {
        showProgress();
        networkRequest.get(UrlData.URL_MINE, null, true, new NetworkCallback<MineBean>() {
            @Override
            protected void onSuccess(MineBean data) {
                hideProgress();
                getView().onLoadSuccess(data,true);
            }

            @Override
            protected void onFail(int errCode, String errMsg) {
                hideProgress();
                getView().onError(errCode,errMsg);
            }
        });
    }

    public void modifyAvatar(String filePath){
        showProgress();
        File file = new File(filePath);
        networkRequest.postImage(UrlData.URL_ME_CHANGE_AVATAR,null,file,true, new NetworkCallback() {
            @Override
            protected void onSuccess(Object data) {
                hideProgress();
                getView().onModifyAvatarSuc();
            }

            @Override
            protected void onFail(int errCode, String errMsg) {
                hideProgress();
                getView().onError(errCode,errMsg);
            }
        });
    }

    public void logout() {
        // Both callbacks are empty, so the logout reply, success or failure, never reaches the
        // view.
        networkRequest.get(UrlData.URL_LOGOUT, null, false, new NetworkCallback<Object>() {
            @Override
            public void onSuccess(Object data) {

            }

            @Override
            public void onFail(int errCode, String errMsg) {
            }
        });
    }
}
