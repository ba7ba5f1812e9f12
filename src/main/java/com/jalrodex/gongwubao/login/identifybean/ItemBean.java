/*
 * Public-field data holder: status, shop, company, buyer and staff names, time, link, role type.
 */
package com.jalrodex.gongwubao.login.identifybean;

public class ItemBean {
    public String status;
    public String statusDesc;
    public String shopName;
    public String companyName;
    public String time;
    public String buyerName;
    public String link;
    public String roleUserId;
    public int roleType;
    public String staffName;
}
