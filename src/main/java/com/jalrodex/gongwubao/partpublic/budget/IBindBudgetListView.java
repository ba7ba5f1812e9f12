/*
 * View contract for the budget list, which also reports a completed bind.
 */
package com.jalrodex.gongwubao.partpublic.budget;

import com.jalrodex.common.ivew.BaseMvpView;

public interface IBindBudgetListView extends BaseMvpView<BindBudgetListBean> {
    void onBindBudgetSuc(BindBudgetResult response);
}
