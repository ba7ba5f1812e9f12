/*
 * View contract over RegisterUserNameBean, with one callback for a completed registration.
 */
package com.jalrodex.gongwubao.login;

import com.jalrodex.common.ivew.BaseMvpView;

public interface IRegisterUserNameView extends BaseMvpView<RegisterUserNameBean>{
    void registerSuccess();
}
