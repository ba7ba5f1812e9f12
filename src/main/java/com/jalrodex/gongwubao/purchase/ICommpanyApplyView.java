/*
 * Application view callbacks: the submit result and loaded BuyerReapplyBean details.
 */
package com.jalrodex.gongwubao.purchase;

import com.jalrodex.common.ivew.BaseMvpView;

/**
 * 申请接口
 */
public interface ICommpanyApplyView extends BaseMvpView {
    void applySuccess(ApplyBean bean);
    void requestInfoSuc(BuyerReapplyBean info);
}
