/*
 * Requests the date summaries with no parameters and passes each answer to the view as a refresh.
 */
package com.jalrodex.gongwubao.partpublic.fromprivate;

import com.jalrodex.common.network.NetworkCallback;
import com.jalrodex.common.presenter.BasePresenter;

/**
 * 私有账单转公有账单 - 日期列表
 */
public class FromPrivateDateListPresenter extends BasePresenter<IFromPrivateDateListView> {
    public void loadData() {
        // Uses the plain progress indicator, which is hidden on success and on failure alike.
        showProgress();
        networkRequest.get("https://billing.example/bill_transin/select_dates", null, true, new NetworkCallback<FromPrivateDateListBean>() {
            @Override
            protected void onSuccess(FromPrivateDateListBean response) {
                hideProgress();
                // true is the only value sent, so the view replaces its rows each time.
                getView().onLoadSuccess(response, true);
            }

            @Override
            protected void onFail(int errorCode, String message) {
                hideProgress();
                getView().onError(errorCode, message);
            }
        });
    }
}
