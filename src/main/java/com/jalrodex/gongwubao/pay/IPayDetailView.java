/*
 * View contract for a screen that receives one PayDetailBean per load.
 */
package com.jalrodex.gongwubao.pay;

import com.jalrodex.common.ivew.BaseMvpView;

public interface IPayDetailView extends BaseMvpView<PayDetailBean> {
}
