/*
 * View contract for a bill list, adding nothing beyond BaseMvpView.
 */
package com.jalrodex.gongwubao.partpublic.fromprivate;

import com.jalrodex.common.ivew.BaseMvpView;

public interface IFromPrivateBillListView extends BaseMvpView<FromPrivateBillListBean> {
}
