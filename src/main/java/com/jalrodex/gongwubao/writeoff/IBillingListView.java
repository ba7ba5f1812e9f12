/*
 * View contract delivering BillingListBean through BaseMvpView, with no extra callbacks.
 */
package com.jalrodex.gongwubao.writeoff;

import com.jalrodex.common.ivew.BaseMvpView;

public interface IBillingListView extends BaseMvpView<BillingListBean> {
}
