/*
 * Untyped view contract that adds no methods to BaseMvpView.
 */
package com.jalrodex.gongwubao.approval;

import com.jalrodex.common.ivew.BaseMvpView;

public interface IApprovalBuyView extends BaseMvpView {
}
