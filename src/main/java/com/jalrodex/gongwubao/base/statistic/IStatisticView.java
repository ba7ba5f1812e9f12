/*
 * Callbacks delivering loaded StatisticBean data to a view, split by bar chart, pie chart and
 * paged list.
 */
package com.jalrodex.gongwubao.base.statistic;

import com.jalrodex.common.ivew.BaseMvpView;

public interface IStatisticView extends BaseMvpView<StatisticBean> {
    void onLoadChartBarDataSuc(StatisticBean statisticBean);

    void onLoadChartPieDataSuc(StatisticBean statisticBean);

    void onLoadListDataSuc(StatisticBean statisticBean, boolean isLoadMore);
}
