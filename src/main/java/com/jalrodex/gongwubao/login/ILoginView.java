/*
 * View contract that LoginPresenter drives; onLoginSuc receives the LoginBean of a successful
 * login.
 */
package com.jalrodex.gongwubao.login;

import com.jalrodex.common.bean.LoginBean;
import com.jalrodex.common.ivew.BaseMvpView;

public interface ILoginView extends BaseMvpView<LoginBean> {

    void onLoginSuc(LoginBean response);
}
