/*
 * View contract with separate success and failure callbacks for resetting a password.
 */
package com.jalrodex.gongwubao.login;

import com.jalrodex.common.ivew.BaseMvpView;

public interface IResetPasswordFView extends BaseMvpView {
    void resetpasswordSuccess();

    void resetpasswordFail();
}
