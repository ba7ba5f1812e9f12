/*
 * Flat row model shared by budget, income and write-off entries in the mixed list, so the adapter
 * can use one item layout for all three.
 */
package com.jalrodex.gongwubao.partpublic.review.mixed;

public class PublicMixedItemBean {
    public String amount;
    public String avatar;
    public String date;
    public String desc;
    public String link;
    public String statusDesc;
    public String userName;
    // 预算特有字段
    public String used;
    public String unUsed;
}
