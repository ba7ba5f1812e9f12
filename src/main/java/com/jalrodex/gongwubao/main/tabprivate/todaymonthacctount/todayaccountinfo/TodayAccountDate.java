/*
 * Public-field holder of string values for a day, year and week, with outgo, income and balance,
 * and no logic.
 */
package com.jalrodex.gongwubao.main.tabprivate.todaymonthacctount.todayaccountinfo;

public class TodayAccountDate {
    public String day;
    public String year;
    public String week;
    public String outgo;
    public String income;
    public String balance;
}
