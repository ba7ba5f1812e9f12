/*
 * View callbacks for the SMS step: one after the code is sent, one after it is verified.
 */
package com.jalrodex.gongwubao.login;

import com.jalrodex.common.ivew.BaseMvpView;

public interface IRegisterSmsCodeView extends BaseMvpView {
    void requestSuccess();
    void checkCodeSuccess();
}
