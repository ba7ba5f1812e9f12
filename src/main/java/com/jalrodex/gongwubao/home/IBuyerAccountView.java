/*
 * View contract for the buyer account screen, carrying BuyerAccountBean results.
 */
package com.jalrodex.gongwubao.home;

import com.jalrodex.common.ivew.BaseMvpView;

public interface IBuyerAccountView extends BaseMvpView<BuyerAccountBean> {
}
