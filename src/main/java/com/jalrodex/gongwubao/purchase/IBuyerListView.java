package com.jalrodex.gongwubao.purchase;

import com.jalrodex.common.ivew.BaseMvpView;

/**
 * 名录接口
 */
public interface IBuyerListView extends BaseMvpView<PurchaseListBean> {
}
