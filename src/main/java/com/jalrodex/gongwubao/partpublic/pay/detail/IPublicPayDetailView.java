/*
 * View contract for the payment detail screen, typed to PublicPayDetailBean.
 */
package com.jalrodex.gongwubao.partpublic.pay.detail;

import com.jalrodex.common.ivew.BaseMvpView;

public interface IPublicPayDetailView extends BaseMvpView<PublicPayDetailBean> {

}
