/*
 * Fetches the yearly bill with a single GET request and passes the result or the failure to the
 * attached view.
 */
package com.jalrodex.gongwubao.partpublic.record.year;

import com.jalrodex.common.network.NetworkCallback;
import com.jalrodex.common.presenter.BasePresenter;

import java.util.HashMap;
import java.util.Map;

public class PublicAccountBillYearPresenter  extends BasePresenter<IPublicAccountBillYearView>{

    /**
     * Shows a progress indicator and sends an empty parameter map. On either outcome it hides the
     * progress before calling the view, and on success it always reports isRefresh as true.
     */
    public void loadData() {
        showFirstProgress();

        Map<String,String> params  = new HashMap<>();
        networkRequest.get("https://app.example/bill/year", params, true,  new NetworkCallback<PublicAccountBillYearBean>() {

            @Override
            protected void onSuccess(PublicAccountBillYearBean response) {
                hideProgress();
                getView().onLoadSuccess(response,true);
            }

            @Override
            protected void onFail(int code, String message) {
                hideProgress();
                getView().onError(code,message);
            }
        });
    }
}
