/*
 * View contract for the payment-method chooser; it adds no callbacks of its own.
 */
package com.jalrodex.gongwubao.pay;

import com.jalrodex.common.ivew.BaseMvpView;

public interface IPayPlatformView extends BaseMvpView {
}
