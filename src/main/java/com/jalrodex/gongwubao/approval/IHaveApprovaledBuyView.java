package com.jalrodex.gongwubao.approval;

import com.jalrodex.common.ivew.BaseMvpView;

/**
 * 已审批物品列表
 */

public interface IHaveApprovaledBuyView extends BaseMvpView<ApprovalBuyBean> {
}
