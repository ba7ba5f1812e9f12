/*
 * View contract over MineBean data, plus a callback for a successful avatar change.
 */
package com.jalrodex.gongwubao.login;

import com.jalrodex.common.ivew.BaseMvpView;

public interface ISettingView extends BaseMvpView<MineBean> {
    void onModifyAvatarSuc();
}
