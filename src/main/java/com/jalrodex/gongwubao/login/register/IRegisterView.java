/*
 * Callbacks through which RegisterPresenter reports SMS code sending, code checking and
 * registration results to the phone-entry screen.
 */
package com.jalrodex.gongwubao.login.register;

import com.jalrodex.common.bean.LoginBean;
import com.jalrodex.common.ivew.BaseMvpView;

public interface IRegisterView extends BaseMvpView<LoginBean> {

    void onRegisterSuc(LoginBean response);

    void onConfirmPhoneSuc();

    void onConfirmPhoneFail(int errorCode, String errorMsg);

    void onCheckCodeSuc(String phone, String code);
}
