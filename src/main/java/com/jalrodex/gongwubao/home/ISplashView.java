/*
 * View contract for the version check, with an untyped result.
 */
package com.jalrodex.gongwubao.home;

import com.jalrodex.common.ivew.BaseMvpView;

public interface ISplashView extends BaseMvpView {
}
