/*
 * Callbacks the review home presenter uses to hand back locally built or server-fetched home data.
 */
package com.jalrodex.gongwubao.partpublic.review.home;

import com.jalrodex.common.ivew.BaseMvpView;

public interface IPublicReviewHomeView extends BaseMvpView<PublicReviewHomeBean> {

    void onGetReviewHomeSuc(PublicReviewHomeBean response);

    void onGetHomeDataSuc(PublicReviewNewHomeBean bean);
}
