/*
 * Binds the home screen's MVP view contract to HomeBean results and adds no methods of its own.
 */
package com.jalrodex.gongwubao.partpublic.invoice.home;

import com.jalrodex.common.ivew.BaseMvpView;

public interface IHomeView extends BaseMvpView<HomeBean> {


}
