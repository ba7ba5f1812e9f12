/*
 * View contract for the budget detail screen, typed to BindBudgetDetailBean.
 */
package com.jalrodex.gongwubao.partpublic.budget;

import com.jalrodex.common.ivew.BaseMvpView;

public interface IBindBudgetDetailView extends BaseMvpView<BindBudgetDetailBean> {
}
