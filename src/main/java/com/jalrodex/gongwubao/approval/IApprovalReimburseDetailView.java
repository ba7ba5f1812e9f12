/*
 * View contract typed on ApprovalReimBurseDetailBean, adding a callback for when approval
 * succeeds.
 */
package com.jalrodex.gongwubao.approval;

import com.jalrodex.common.ivew.BaseMvpView;

public interface IApprovalReimburseDetailView extends BaseMvpView<ApprovalReimBurseDetailBean> {

    void approvalSuccess();
}
