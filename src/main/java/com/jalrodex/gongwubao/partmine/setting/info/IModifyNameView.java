/*
 * Marker view contract for the name-edit screen; it adds nothing to BaseMvpView.
 */
package com.jalrodex.gongwubao.partmine.setting.info;

import com.jalrodex.common.ivew.BaseMvpView;

public interface IModifyNameView extends BaseMvpView {
}
