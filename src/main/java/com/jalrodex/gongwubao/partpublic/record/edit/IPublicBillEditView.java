/*
 * Callbacks the bill edit presenter invokes on its view for image upload, submit, shop list,
 * budget unbind and budget-check results.
 */
package com.jalrodex.gongwubao.partpublic.record.edit;

import com.jalrodex.common.ivew.BaseMvpView;

public interface IPublicBillEditView extends BaseMvpView<PublicBillEditBean> {
    void onUpLoadImgSuc(String imgUrl, String imgPath);

    void onSubmitSuc();

    void onLoadShopSuc(PublicShopListBean shopList);

    void onUnBindBudgetSuc();

    void onCheckBindBudgetSuc(boolean isRepay);
}
