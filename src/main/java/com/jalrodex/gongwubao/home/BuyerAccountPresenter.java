/*
 * Fetches the buyer's account details with a GET request and passes the result or the error to the
 * attached view. A progress indicator is shown while the request runs.
 */
package com.jalrodex.gongwubao.home;

import com.jalrodex.common.network.NetworkCallback;
import com.jalrodex.common.presenter.BasePresenter;

public class BuyerAccountPresenter extends BasePresenter<IBuyerAccountView> {


    public void requestBuyerAccountInfo(){
        showProgress();
        String url = "http://app.backend.example/user_me/account";
        // Both callbacks hide progress before notifying the view, so the indicator is cleared on
        // success and on failure alike.
        networkRequest.get(url, null, true, new NetworkCallback<BuyerAccountBean>() {
            @Override
            protected void onSuccess(BuyerAccountBean data) {
                hideProgress();
                getView().onLoadSuccess(data,true);
            }

            @Override
            protected void onFail(int errorCode, String errorMsg) {
                hideProgress();
                getView().onError(errorCode,errorMsg);
            }
        });
    }
}
