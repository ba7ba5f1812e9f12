/*
 * View contract for the personal write screen, adding nothing to BaseMvpView.
 */
package com.jalrodex.gongwubao.privateaccount.personalwrite;

import com.jalrodex.common.ivew.BaseMvpView;

public interface IPersonalWriteView extends BaseMvpView {

}
