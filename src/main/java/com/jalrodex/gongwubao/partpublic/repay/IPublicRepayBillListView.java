/*
 * View contract for the repayment bill list, plus a callback that carries the flag from the
 * binding check.
 */
package com.jalrodex.gongwubao.partpublic.repay;

import com.jalrodex.common.ivew.BaseMvpView;

public interface IPublicRepayBillListView extends BaseMvpView<PublicRepayBillListBean> {

    void onCheckBindBudgetSuc(boolean isBindOa);
}
