/*
 * Marker view contract that adds nothing to the raw BaseMvpView type.
 */
package com.jalrodex.gongwubao.login;

import com.jalrodex.common.ivew.BaseMvpView;

public interface IChangeNameView extends BaseMvpView{
}
