/*
 * View contract for the bill filter screen; it adds a deletion-success callback.
 */
package com.jalrodex.gongwubao.privateaccount.presonalaccount.filteraccount;

import com.jalrodex.common.ivew.BaseMvpView;

public interface IFilterAccountView extends BaseMvpView<FilterAccountBean> {
    void onDelAccountSuc();
}
