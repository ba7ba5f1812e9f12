/*
 * Answers loadData synchronously by building the local menu and handing it straight to the view's
 * onGetReviewHomeSuc, with no progress indicator or error path.
 */
package com.jalrodex.gongwubao.partpublic.apply.home;

import com.jalrodex.common.presenter.BasePresenter;

public class PublicApplyHomePresenter extends BasePresenter<IPublicApplyHomeView> {

    public void loadData() {
        PublicApplyHomeData data = new PublicApplyHomeData();
        getView().onGetReviewHomeSuc(data.getReviewHomeBean());
    }
}
