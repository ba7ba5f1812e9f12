/*
 * Loads the user's saved pay account with a GET request and shows a progress indicator until
 * either callback fires. On success it passes the bean to the view, and on failure it passes the
 * error code and message on unchanged.
 */
package com.jalrodex.gongwubao.partmine.personalpayaccount;

import com.jalrodex.common.network.NetworkCallback;
import com.jalrodex.common.presenter.BasePresenter;

public class PersonalPayAccojuntPresenter extends BasePresenter<IPersonalPayAccountView> {

    public void requestPayAccount() {
        showProgress();
        networkRequest.get("https://app.service.example/pay_account/get", null, false, new NetworkCallback<PersonalPayAccountBean>() {
            @Override
            protected void onSuccess(PersonalPayAccountBean data) {
                hideProgress();
                // The activity's onLoadSuccess ignores hasNext, so passing true has no effect on
                // that screen.
                getView().onLoadSuccess(data, true);
            }

            @Override
            protected void onFail(int errorCode, String errorMsg) {
                hideProgress();
                getView().onError(errorCode, errorMsg);
            }
        });
    }
}
