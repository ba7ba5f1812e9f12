/*
 * Fetches the supervise list with a GET request and no parameters. It shows the first-load
 * progress, hides it on both success and failure, then passes the bean to the view's onLoadSuccess
 * or the code and message to onError.
 */
package com.jalrodex.gongwubao.partpublic.review.mixed;

import com.jalrodex.common.network.NetworkCallback;
import com.jalrodex.common.presenter.BasePresenter;

public class PublicReviewMixedPresenter extends BasePresenter<IPublicReviewMixedView>{

    public void requestMixedData() {
        showFirstProgress();
        networkRequest.get("https://app.review.example/audit/supervise_list", null, true, new NetworkCallback<PublicReviewMixedBean>() {
            @Override
            protected void onSuccess(PublicReviewMixedBean publicReviewMixedBean) {
                hideProgress();
                // isRefresh is always true here; the activity ignores it and replaces all rows
                // every time.
                getView().onLoadSuccess(publicReviewMixedBean, true);
            }

            @Override
            protected void onFail(int errCode, String errMsg) {
                hideProgress();
                getView().onError(errCode, errMsg);
            }
        });
    }
}
