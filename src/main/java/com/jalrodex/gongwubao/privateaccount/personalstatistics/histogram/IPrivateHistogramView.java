/*
 * Callback contract through which the bar-chart presenter delivers PrivateHistogramBean results.
 */
package com.jalrodex.gongwubao.privateaccount.personalstatistics.histogram;

import com.jalrodex.common.ivew.BaseMvpView;

public interface IPrivateHistogramView extends BaseMvpView<PrivateHistogramBean>{
}
