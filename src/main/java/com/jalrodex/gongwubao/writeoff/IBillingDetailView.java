/*
 * View contract delivering BillingDetailBean through BaseMvpView, plus confirmSuc.
 */
package com.jalrodex.gongwubao.writeoff;

import com.jalrodex.common.ivew.BaseMvpView;

public interface IBillingDetailView  extends BaseMvpView<BillingDetailBean> {
    void confirmSuc();
}
