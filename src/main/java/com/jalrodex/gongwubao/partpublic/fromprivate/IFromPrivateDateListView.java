/*
 * View contract for a date list, adding nothing beyond BaseMvpView.
 */
package com.jalrodex.gongwubao.partpublic.fromprivate;

import com.jalrodex.common.ivew.BaseMvpView;

public interface IFromPrivateDateListView extends BaseMvpView<FromPrivateDateListBean> {
}
