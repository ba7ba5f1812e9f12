/*
 * View contract for one flow's detail, which loads a ProcessDetailBean and reports a successful
 * upload of its approvals.
 */
package com.jalrodex.gongwubao.flow;

import com.jalrodex.common.ivew.BaseMvpView;

public interface IItemProcessView extends BaseMvpView<ProcessDetailBean> {

    void uploadApprovalSuccess();
}
