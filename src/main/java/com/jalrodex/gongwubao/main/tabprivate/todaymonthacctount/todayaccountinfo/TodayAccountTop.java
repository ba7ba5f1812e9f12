/*
 * Public-field holder of balance, income and outlay strings, with no logic.
 */
package com.jalrodex.gongwubao.main.tabprivate.todaymonthacctount.todayaccountinfo;

public class TodayAccountTop {
    public String balance;
    public String income;
    public String outlay;
}
