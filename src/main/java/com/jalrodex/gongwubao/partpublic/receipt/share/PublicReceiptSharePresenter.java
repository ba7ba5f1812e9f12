/*
 * Sends a share request for a list of receipt ids and one user id. The result is passed back to
 * the attached view. Progress is shown before the request and hidden in both the success and the
 * failure callback, before the view is notified.
 */
package com.jalrodex.gongwubao.partpublic.receipt.share;

import com.google.gson.Gson;
import com.jalrodex.common.network.NetworkCallback;
import com.jalrodex.common.presenter.BasePresenter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PublicReceiptSharePresenter extends BasePresenter<IPublicReceiptShareView> {

    public void share(List<String> receiptIds, String userId){
        showProgress();

        Map<String ,String> params = new HashMap<>();
        // The ids travel as one JSON array string, for example ["a","b"], beside the plain userId
        // parameter.
        params.put("receiptIds",new Gson().toJson(receiptIds));
        params.put("userId",userId);

        networkRequest.get("https://app.example/receipt_my/share", params, true, new NetworkCallback() {

            @Override
            protected void onSuccess(Object response) {
                hideProgress();

                // Success goes to onShareSuc, which in PublicReceiptShareActivity posts refresh
                // events and closes the screen.
                getView().onShareSuc();
            }

            @Override
            protected void onFail(int errorCode, String msg) {
                hideProgress();

                getView().onError(errorCode, msg);
            }
        });
    }

}
