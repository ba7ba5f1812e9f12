/*
 * View contract for the approval tab, carrying UnApprovalCountBean results.
 */
package com.jalrodex.gongwubao.home;

import com.jalrodex.common.ivew.BaseMvpView;

public interface ITabEnterpriseApprovalView extends BaseMvpView<UnApprovalCountBean> {
}
