/*
 * Callback contract through which the pie-chart presenter delivers PrivatePieChartBean results.
 */
package com.jalrodex.gongwubao.privateaccount.personalstatistics.piechart;

import com.jalrodex.common.ivew.BaseMvpView;

public interface IPrivatePieChartView extends BaseMvpView<PrivatePieChartBean> {
}
