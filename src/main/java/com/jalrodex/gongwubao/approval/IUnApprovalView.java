package com.jalrodex.gongwubao.approval;

import com.jalrodex.common.ivew.BaseMvpView;

/**
 * 未审批列表
 */

public interface IUnApprovalView extends BaseMvpView<ApprovalReimburseBean> {

}
