/*
 * View contract through which the presenter delivers account book pages or errors.
 */
package com.jalrodex.gongwubao.main.tabprivate.chooseaccountbook;

import com.jalrodex.common.ivew.BaseMvpView;

public interface IChooseAccountBookView extends BaseMvpView<ChooseAccountBookBean> {
}
