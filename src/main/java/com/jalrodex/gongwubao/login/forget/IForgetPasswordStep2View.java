/*
 * Step-two callback invoked once the new password has been accepted.
 */
package com.jalrodex.gongwubao.login.forget;

import com.jalrodex.common.ivew.BaseMvpView;

public interface IForgetPasswordStep2View extends BaseMvpView {
    void resetPasswordSuccess();

}
