/*
 * Loads the current user's profile with one request and hands it to the view with isRefresh true,
 * hiding the progress indicator in both the success and failure callbacks so it is cleared however
 * the call ends.
 */
package com.jalrodex.gongwubao.home;

import com.jalrodex.common.network.NetworkCallback;
import com.jalrodex.common.presenter.BasePresenter;
import com.jalrodex.gongwubao.login.MineBean;

public class TabCompanyEmployeeMinePresenter extends BasePresenter<ITabCompanyEmployeeMineView> {
    public void requestMineInfo() {
        showProgress();
        networkRequest.get("http://server.example/user_me", null, true, new NetworkCallback<MineBean>() {
            @Override
            protected void onSuccess(MineBean mineBean) {
                hideProgress();
                getView().onLoadSuccess(mineBean, true);
            }

            @Override
            protected void onFail(int code, String msg) {
                hideProgress();
                getView().onError(code, msg);
            }
        });
    }
}
