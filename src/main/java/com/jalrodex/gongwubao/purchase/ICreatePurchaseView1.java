/*
 * Receives CreatePurchasePresenter1's results: the default approval flow, uploaded images, and
 * created or resubmitted purchases.
 */
package com.jalrodex.gongwubao.purchase;

import com.jalrodex.common.ivew.BaseMvpView;

public interface ICreatePurchaseView1 extends BaseMvpView<DefaultApprovalProcessBean> {

    void uploadImageSuccess(UpLoadImageBean bean);

    void createSuccess(PurchaseBean bean);
}
