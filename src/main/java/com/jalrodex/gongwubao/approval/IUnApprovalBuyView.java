/*
 * View contract typed on ApprovalBuyBean, used by TabUnApprovalBuyFragment and
 * UnApprovalBuyPresenter; no methods.
 */
package com.jalrodex.gongwubao.approval;

import com.jalrodex.common.ivew.BaseMvpView;

public interface IUnApprovalBuyView extends BaseMvpView<ApprovalBuyBean> {
}
