/*
 * Plain data holder for one personal-ledger entry; every value except the drawable resource id is
 * a string, with no logic.
 */
package com.jalrodex.gongwubao.main.tabprivate.privateinfo;

/**
 * 个人账本内容项实体
 */
public class PrivateItemBean {

    public String name;
    public String logo;
    public int resId;
    public String desc;
    public String income;
    public String outgo;
    public String link;
    /**
     * 收支结余
     */
    public String balance;
}
