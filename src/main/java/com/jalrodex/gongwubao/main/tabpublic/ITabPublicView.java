/*
 * MVP view contract whose load callbacks carry a TabPublicBean.
 */
package com.jalrodex.gongwubao.main.tabpublic;

import com.jalrodex.common.ivew.BaseMvpView;

public interface ITabPublicView extends BaseMvpView<TabPublicBean> {
}
