/*
 * Supplies home data to the view in two ways: loadData passes the locally built entries back at
 * once, and requestPending fetches pending review data from the server and reports either success
 * or failure.
 */
package com.jalrodex.gongwubao.partpublic.review.home;

import com.jalrodex.common.network.NetworkCallback;
import com.jalrodex.common.presenter.BasePresenter;

public class PublicReviewHomePresenter extends BasePresenter<IPublicReviewHomeView> {

    public void loadData() {
        PublicReviewHomeData homeData = new PublicReviewHomeData();
        getView().onGetReviewHomeSuc(homeData.getReviewHomeBean());
    }

    public void requestPending() {
        // The progress shown here is hidden in both callbacks, so a failed request does not leave
        // it on screen.
        showProgress();
        networkRequest.get("https://app.backend.example/audit/pending", null, true, new NetworkCallback<PublicReviewNewHomeBean>() {
            @Override
            protected void onSuccess(PublicReviewNewHomeBean o) {
                hideProgress();
                getView().onGetHomeDataSuc(o);
            }

            @Override
            protected void onFail(int i, String s) {
                hideProgress();
                getView().onError(i, s);
            }
        });
    }
}
