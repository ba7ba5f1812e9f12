/*
 * Fetches the current user's profile with a GET request and passes it, or the error, to the
 * attached view. A progress indicator covers the request and is hidden in both callbacks before
 * the view is notified.
 */
package com.jalrodex.gongwubao.home;

import com.jalrodex.common.network.NetworkCallback;
import com.jalrodex.common.presenter.BasePresenter;
import com.jalrodex.gongwubao.login.MineBean;

public class BuyerMinePresenter extends BasePresenter<IBuyerMineView> {

    public void requestMineInfo(){
        showProgress();
        networkRequest.get("http://app.backend.example/user_me", null, true, new NetworkCallback<MineBean>() {
            @Override
            protected void onSuccess(MineBean mineBean) {
                hideProgress();
                getView().onLoadSuccess(mineBean,true);
            }

            @Override
            protected void onFail(int errorCode, String errorMsg) {
                hideProgress();
                getView().onError(errorCode,errorMsg);
            }
        });
    }


}
