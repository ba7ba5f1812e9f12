/*
 * View contract delivering WriteOffListBean through BaseMvpView, with no extra callbacks.
 */
package com.jalrodex.gongwubao.writeoff;

import com.jalrodex.common.ivew.BaseMvpView;

public interface IReimburseListView extends BaseMvpView<WriteOffListBean> {
}
