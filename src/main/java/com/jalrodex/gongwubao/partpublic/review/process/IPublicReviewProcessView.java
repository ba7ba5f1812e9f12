/*
 * Callbacks a review-progress view receives after a successful urge or append-approvers request.
 */
package com.jalrodex.gongwubao.partpublic.review.process;

import com.jalrodex.common.ivew.BaseMvpView;

public interface IPublicReviewProcessView extends BaseMvpView<PublicReviewProcessBean> {


    void onUrgeSuc();

    void onAppendSuc();
}
