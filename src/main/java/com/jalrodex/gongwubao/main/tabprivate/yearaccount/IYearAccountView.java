/*
 * MVP view contract whose load callbacks carry a YearAccountBean; YearAccountActivity implements
 * it.
 */
package com.jalrodex.gongwubao.main.tabprivate.yearaccount;

import com.jalrodex.common.ivew.BaseMvpView;

public interface IYearAccountView extends BaseMvpView<YearAccountBean> {
}
