/*
 * Loads the invoice buyer list page by page and deletes buyers, reporting to IBuyerListView.
 * Paging state lives in the inherited isEnd and wp fields. requestData fetches the first page and
 * sets both fields from the response. requestMoreData sends the params through argsAddWp, then
 * overwrites both fields from the new response. Both list requests filter by subjectKey only when
 * key is non-empty.
 */
package com.jalrodex.gongwubao.partpublic.invoice.buyerslist;

import android.text.TextUtils;

import com.jalrodex.common.network.NetworkCallback;
import com.jalrodex.common.presenter.BasePresenter;

import java.util.HashMap;

public class BuyerListPresenter extends BasePresenter<IBuyerListView> {
    public void requestData(String key) {
        showProgress();
        HashMap<String, String> params = new HashMap<>();
        if (!TextUtils.isEmpty(key)) {
            params.put("subjectKey", key);
        }
        networkRequest.get("https://app.service.example/invoice_purchaser/list", params, true, new NetworkCallback<BuyerListBean>() {
            @Override
            protected void onSuccess(BuyerListBean response) {
                hideProgress();
                // Saved so the next requestMoreData knows whether to continue and where to resume.
                isEnd = response.isEnd();
                wp = response.getWp();
                getView().onLoadSuccess(response, true);
            }

            @Override
            protected void onFail(int errorCode, String message) {
                hideProgress();
                getView().onError(errorCode, message);
            }
        });
    }

    public void requestMoreData(String key) {
        // No showProgress is called here, so the only loading cue is the list's pull-up indicator,
        // which the view stops in onLoadSuccess or onError.
        HashMap<String, String> params = new HashMap<>();
        if (!TextUtils.isEmpty(key)) {
            params.put("subjectKey", key);
        }
        networkRequest.get("https://app.service.example/invoice_purchaser/list", argsAddWp(params), true, new NetworkCallback<BuyerListBean>() {
            @Override
            protected void onSuccess(BuyerListBean response) {
                isEnd = response.isEnd();
                wp = response.getWp();
                // isRefresh false tells the view to append these rows rather than replace the
                // list.
                getView().onLoadSuccess(response, false);
            }

            @Override
            protected void onFail(int errorCode, String message) {
                hideProgress();
                getView().onError(errorCode, message);
            }
        });
    }

    public void deleteItem(String purchaserId) {
        // A null or empty id sends nothing and triggers no callback.
        if (!TextUtils.isEmpty(purchaserId)) {
            showProgress();
            HashMap<String, String> params = new HashMap<>();
            params.put("purchaserId", purchaserId);
            networkRequest.get("https://app.service.example/invoice_purchaser/delete", params, true, new NetworkCallback<BuyerListBean>() {
                @Override
                protected void onSuccess(BuyerListBean response) {
                    hideProgress();
                    // The response is only forwarded; the activity ignores it and reloads the
                    // first page.
                    getView().onDeleteSuccess(response, false);
                }

                @Override
                protected void onFail(int errorCode, String message) {
                    hideProgress();
                    getView().onError(errorCode, message);
                }
            });
        }
    }
}
