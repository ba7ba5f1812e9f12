/*
 * View contract for a purchase history screen, with callbacks for a loaded history, a failed load
 * and a successful urge request.
 */
package com.jalrodex.gongwubao.approval;

import com.jalrodex.common.ivew.BaseMvpView;
import com.jalrodex.gongwubao.purchase.UrgeBean;

public interface IApprovaBuyHistoryView extends BaseMvpView<ApprovalBuyHisBean.FlowsBean> {

    void applyHisSuc(ApprovalBuyHisBean approvalLeaveHisBean);

    void applyHisFail();

    void urgeSuc(UrgeBean bean);
}
