/*
 * Callbacks the apply-budget presenter uses to deliver an image upload, a submit result, a budget
 * detail and the default flow.
 */
package com.jalrodex.gongwubao.partpublic.budget;

import com.jalrodex.common.ivew.BaseMvpView;

public interface IPublicApplyBudgetView extends BaseMvpView {
    void onUpLoadImgSuc(String imgUrl,String imgPath);

    void onSubmitSuc(PublicApplyBudgetResult response);

    void onLoadDetailSuc(BudgetDetailBean response);

    void onLoadProcessDefaultSuc(PublicProcessDefaultBean response);
}
