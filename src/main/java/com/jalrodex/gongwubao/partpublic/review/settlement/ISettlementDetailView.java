/*
 * Detail screen contract: the base MVP view for SettlementDetailBean, plus a confirm-success
 * callback.
 */
package com.jalrodex.gongwubao.partpublic.review.settlement;

import com.jalrodex.common.ivew.BaseMvpView;

public interface ISettlementDetailView extends BaseMvpView<SettlementDetailBean> {
    void onConfirmSuc();
}
