/*
 * View contract through which TabMinePresenter delivers the profile data or a load error.
 */
package com.jalrodex.gongwubao.main.tabmine;

import com.jalrodex.common.ivew.BaseMvpView;

public interface ITabMineView extends BaseMvpView<TabMineBean> {
}
