/*
 * Callbacks EnterprisePresenter uses to return a submitted application, and an existing
 * application's details, to the screen.
 */
package com.jalrodex.gongwubao.purchase;

import com.jalrodex.common.ivew.BaseMvpView;

/**
 * 申请接口
 */
public interface IEnterpriseApplyView extends BaseMvpView {
    /**
     * 企业购申请成功
     */
    void applySuccess(ApplyBean bean);
    void applyFail();
    void requestInfoSuc(CompanyReapplyInfo info);
}
