/*
 * Fetches the year data with one GET request and hands it to the view. requestYearDaa shows
 * progress first, and each callback hides it before reporting: success goes to onLoadSuccess with
 * true, failure to onError with the code and message.
 */
package com.jalrodex.gongwubao.main.tabprivate.yearaccount;

import com.jalrodex.common.network.NetworkCallback;
import com.jalrodex.common.presenter.BasePresenter;

public class YearAccountPresenter extends BasePresenter<IYearAccountView> {

    public void requestYearDaa(){
        showProgress();
        networkRequest.get("https://api.example/private_index/year", null, true, new NetworkCallback<YearAccountBean>() {
            @Override
            protected void onSuccess(YearAccountBean response) {
                hideProgress();
                getView().onLoadSuccess(response, true);
            }

            @Override
            protected void onFail(int errorCode, String errorMsg) {
                hideProgress();
                getView().onError(errorCode, errorMsg);
            }
        });
    }

}
