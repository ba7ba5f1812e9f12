/*
 * View contract for the add/edit screen, with an untyped load result.
 */
package com.jalrodex.gongwubao.partmine.personalpayaccount.addaccount;

import com.jalrodex.common.ivew.BaseMvpView;

public interface IAddPersonalPayAccountView extends BaseMvpView {
}
