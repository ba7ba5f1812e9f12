/*
 * Declares the callbacks through which SettingHomePresenter reports loaded settings, avatar
 * changes and switch changes to the screen.
 */
package com.jalrodex.gongwubao.partmine.setting;

import com.jalrodex.common.ivew.BaseMvpView;

public interface ISettingHomeView extends BaseMvpView<SettingHomeBean> {

    void onUpLoadImgSuc(String imgUrl, String imgPath);

    void onChangeAvatarSuc(String imgUrl);

    void onSetNeedPasswordSuc(String type, String checked);
}
