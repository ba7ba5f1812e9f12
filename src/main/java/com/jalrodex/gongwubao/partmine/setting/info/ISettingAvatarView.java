package com.jalrodex.gongwubao.partmine.setting.info;

import com.jalrodex.common.ivew.BaseMvpView;

/**
 * 修改头像
 */

public interface ISettingAvatarView extends BaseMvpView {

}
