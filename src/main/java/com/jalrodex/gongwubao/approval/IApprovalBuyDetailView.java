/*
 * View contract typed on ApprovalBuyDetailBean, adding a callback for when approval succeeds.
 */
package com.jalrodex.gongwubao.approval;

import com.jalrodex.common.ivew.BaseMvpView;

public interface IApprovalBuyDetailView extends BaseMvpView<ApprovalBuyDetailBean> {

    void approvalSuccess();
}
