/*
 * Step-one callbacks for a code sent, or for a phone and code verified for forwarding.
 */
package com.jalrodex.gongwubao.login.forget;

import com.jalrodex.common.ivew.BaseMvpView;

public interface IForgetPasswordStep1View extends BaseMvpView {

    void requestCodeSuccess();

    void onCheckCodeSuc(String phone, String code);
}
