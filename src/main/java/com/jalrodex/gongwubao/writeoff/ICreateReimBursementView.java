/*
 * Callbacks from CreateReimbursementPresenter: ReimburseApplyBean on submit success, plus default
 * approval flow and image upload results.
 */
package com.jalrodex.gongwubao.writeoff;

import com.jalrodex.common.ivew.BaseMvpView;
import com.jalrodex.gongwubao.purchase.DefaultApprovalProcessBean;
import com.jalrodex.gongwubao.purchase.UpLoadImageBean;

public interface ICreateReimBursementView extends BaseMvpView<ReimburseApplyBean> {
    void getDefaultApproval(DefaultApprovalProcessBean bean);

    void uploadImageSuccess(UpLoadImageBean bean);
}
