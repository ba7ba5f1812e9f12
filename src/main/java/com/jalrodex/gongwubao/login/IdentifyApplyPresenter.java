/*
 * Presenter bound to IdentifyApplyView that adds nothing to BasePresenter.
 */
package com.jalrodex.gongwubao.login;

import com.jalrodex.common.presenter.BasePresenter;

public class IdentifyApplyPresenter extends BasePresenter<IdentifyApplyView> {
}
