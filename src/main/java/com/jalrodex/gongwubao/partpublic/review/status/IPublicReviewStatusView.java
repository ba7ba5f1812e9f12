/*
 * Declares one success callback per review-status list kind (reimbursement, budget and income
 * declaration). Each receives a page and a flag saying whether it replaces the rows or extends
 * them.
 */
package com.jalrodex.gongwubao.partpublic.review.status;

import com.jalrodex.common.ivew.BaseMvpView;

public interface IPublicReviewStatusView extends BaseMvpView<PublicReviewStatusBean> {
    void onLoadRepaySuc(PublicReviewStatusBean data, boolean isRefresh);

    void onLoadBudgetSuc(PublicReviewStatusBean data, boolean isRefresh);

    void onLoadDeclareSuc(PublicReviewStatusBean data, boolean isRefresh);
}
