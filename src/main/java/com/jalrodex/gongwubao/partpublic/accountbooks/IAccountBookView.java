/*
 * View contract whose load results are AccountBooksBean, plus a callback for a successful book
 * switch.
 */
package com.jalrodex.gongwubao.partpublic.accountbooks;

import com.jalrodex.common.ivew.BaseMvpView;

public interface IAccountBookView extends BaseMvpView<AccountBooksBean> {

    void onChangeBookSuc();

}
