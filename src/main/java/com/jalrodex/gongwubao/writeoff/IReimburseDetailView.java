/*
 * View contract delivering ReimburseDetailBean through BaseMvpView, plus cancelSuc.
 */
package com.jalrodex.gongwubao.writeoff;

import com.jalrodex.common.ivew.BaseMvpView;

public interface IReimburseDetailView  extends BaseMvpView<ReimburseDetailBean> {
    void cancelSuc();
}
