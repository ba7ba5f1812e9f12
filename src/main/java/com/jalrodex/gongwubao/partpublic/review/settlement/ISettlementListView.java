/*
 * List screen contract: the base MVP view typed to SettlementListBean, adding nothing.
 */
package com.jalrodex.gongwubao.partpublic.review.settlement;

import com.jalrodex.common.ivew.BaseMvpView;

public interface ISettlementListView extends BaseMvpView<SettlementListBean> {
}
