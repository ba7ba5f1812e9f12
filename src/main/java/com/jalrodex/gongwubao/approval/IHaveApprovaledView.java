/*
 * View contract typed on ApprovalReimburseBean, used by TabHaveApprovaledFragment; it adds no
 * methods.
 */
package com.jalrodex.gongwubao.approval;

import com.jalrodex.common.ivew.BaseMvpView;

public interface IHaveApprovaledView extends BaseMvpView<ApprovalReimburseBean> {
}
