/*
 * Callbacks for the personal account screen: account detail arrives through onLoadSuccess, plus
 * results for load failure, item deletion, ordering and account deletion.
 */
package com.jalrodex.gongwubao.privateaccount.presonalaccount;

import com.jalrodex.common.ivew.BaseMvpView;

public interface IPersonalAccountView extends BaseMvpView<PersonalAccountDetailBean> {
    void onLoadAccountFail(int code, String message);

    void onDelItemSuc(String id);

    void onAccountOrderSuc();

    void onAccountDelSuc();
}
