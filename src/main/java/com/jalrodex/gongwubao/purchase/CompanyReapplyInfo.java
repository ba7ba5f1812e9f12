/*
 * Read-only holder of a company name, user name and description; only getters are declared, so
 * nothing in this class sets them.
 */
package com.jalrodex.gongwubao.purchase;

/**
 * An enterprise application shown again for editing.
 */
public class CompanyReapplyInfo {
    private String companyName;
    private String userName;
    private String desc;

    public String getCompanyName() {
        return companyName;
    }

    public String getUserName() {
        return userName;
    }

    public String getDesc() {
        return desc;
    }
}
