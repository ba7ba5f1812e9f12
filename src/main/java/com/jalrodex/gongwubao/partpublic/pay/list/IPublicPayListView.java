/*
 * View contract for the pay list, receiving PublicPayListBean pages.
 */
package com.jalrodex.gongwubao.partpublic.pay.list;

import com.jalrodex.common.ivew.BaseMvpView;

public interface IPublicPayListView extends BaseMvpView<PublicPayListBean> {
}
