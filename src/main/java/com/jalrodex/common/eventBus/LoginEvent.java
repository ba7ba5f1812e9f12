package com.jalrodex.common.eventBus;

import com.jalrodex.common.bean.LoginBean;

/**
 * Posted when the user has logged in or registered.
 */
public class LoginEvent {

    private final LoginBean loginBean;

    public LoginEvent(LoginBean loginBean) {
        this.loginBean = loginBean;
    }

    public LoginBean getLoginBean() {
        return loginBean;
    }
}
