/*
 * View callbacks for the bill list: the first page comes through onLoadSuccess, and later pages
 * and deletions come through these two methods.
 */
package com.jalrodex.gongwubao.main.tabprivate.todaymonthacctount;

import com.jalrodex.common.ivew.BaseMvpView;

/**
 * 今日/月账单
 */
public interface ITodayAccountView extends BaseMvpView<TodayAccountBean> {

    void onDelItemSuc();

    void onRequestMoreTodayDataSuc(TodayMoreDataBean dataBean);
}
