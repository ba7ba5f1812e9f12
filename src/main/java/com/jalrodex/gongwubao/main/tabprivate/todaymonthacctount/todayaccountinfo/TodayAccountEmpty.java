package com.jalrodex.gongwubao.main.tabprivate.todaymonthacctount.todayaccountinfo;

/**
 * @desc 用来表示当天的空布局
 */
public class TodayAccountEmpty {

}
