/*
 * Fetches the full workmate list in a single unpaged request. It shows progress while the request
 * runs, hides progress on either outcome, and forwards the result or error code to the view.
 */
package com.jalrodex.gongwubao.partpublic.receipt.share;

import com.jalrodex.common.network.NetworkCallback;
import com.jalrodex.common.presenter.BasePresenter;

public class PublicWorkmatesPresenter extends BasePresenter<IPublicWorkmatesView> {

    public void loadData() {
        showProgress();

        // No query parameters are sent, and success always reports a refresh (true).
        networkRequest.get("https://app.example/book_member/conductors", null, true, new NetworkCallback<PublicWorkmatesBean>() {
            @Override
            protected void onSuccess(PublicWorkmatesBean response) {
                hideProgress();

                getView().onLoadSuccess(response, true);
            }

            @Override
            protected void onFail(int code, String message) {
                hideProgress();

                getView().onError(code, message);
            }
        });
    }

}
