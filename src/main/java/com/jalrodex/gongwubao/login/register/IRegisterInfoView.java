/*
 * Callbacks through which RegisterInfoPresenter returns upload and registration results to the
 * profile screen.
 */
package com.jalrodex.gongwubao.login.register;

import com.jalrodex.common.bean.LoginBean;
import com.jalrodex.common.ivew.BaseMvpView;

public interface IRegisterInfoView extends BaseMvpView {
    void onUpLoadImgSuc(String imgUrl, String imgPath);

    void onRegisterSuc(LoginBean response);

}
