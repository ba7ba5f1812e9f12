/*
 * View contract for the buyer profile tab, carrying MineBean results.
 */
package com.jalrodex.gongwubao.home;

import com.jalrodex.common.ivew.BaseMvpView;
import com.jalrodex.gongwubao.login.MineBean;

public interface IBuyerMineView extends BaseMvpView<MineBean> {
}
