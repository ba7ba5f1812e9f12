/*
 * Plain string holder for one summary period's date, its label and totals, with no logic.
 */
package com.jalrodex.gongwubao.main.tabprivate.privateinfo;

/**
 * 个人汇总栏目简洁实体
 */
public class PrivateSummaryBean {

    public String date;
    public String dateDesc;
    public String income;
    public String outgo;
    public String balance;

}
