/*
 * View contract for the pay-account screen; load results arrive as PersonalPayAccountBean.
 */
package com.jalrodex.gongwubao.partmine.personalpayaccount;

import com.jalrodex.common.ivew.BaseMvpView;

public interface IPersonalPayAccountView extends BaseMvpView<PersonalPayAccountBean> {
}
