package com.jalrodex.gongwubao.partmine.setting.info;

import com.jalrodex.common.presenter.BasePresenter;

/**
 * 修改头像
 */

public class SettingAvatarPresenter extends BasePresenter<ISettingAvatarView> {

}
