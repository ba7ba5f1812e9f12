/*
 * Integer codes one to five for company, employee, shop, buyer and small-company identity types.
 */
package com.jalrodex.gongwubao.others;

public class IdentifyTypeConstant {
    public static final int IDENTIFY_TYPE_COMPANY = 0x01;//企业
    public static final int IDENTIFY_TYPE_EMPLOYEE = 0x02;//员工
    public static final int IDENTIFY_TYPE_SHOP = 0x03;//商家
    public static final int IDENTIFY_TYPE_BUYER = 0x04;//采购员
    public static final int IDENTIFY_TYPE_SMALL_COMPANY = 0x05;//小型企业
}
