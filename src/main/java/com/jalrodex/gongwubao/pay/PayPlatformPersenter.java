/*
 * Presenter for the chooser screen; it adds nothing to BasePresenter because the chooser makes no
 * requests.
 */
package com.jalrodex.gongwubao.pay;

import com.jalrodex.common.presenter.BasePresenter;

public class PayPlatformPersenter extends BasePresenter<IPayPlatformView> {
}
