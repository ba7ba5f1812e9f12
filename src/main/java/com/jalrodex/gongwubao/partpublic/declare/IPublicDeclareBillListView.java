/*
 * Screen contract for the unreported-bill list, typed to PublicDeclareBillListBean.
 */
package com.jalrodex.gongwubao.partpublic.declare;

import com.jalrodex.common.ivew.BaseMvpView;

public interface IPublicDeclareBillListView extends BaseMvpView<PublicDeclareBillListBean> {
}
