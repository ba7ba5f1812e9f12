/*
 * View contract for the create-account screen; it adds nothing to BaseMvpView.
 */
package com.jalrodex.gongwubao.privateaccount.presonalaccount.createaccount;

import com.jalrodex.common.ivew.BaseMvpView;

public interface ICreateAccountView extends BaseMvpView {
}
