/*
 * Holds the values of an earlier buyer application, read-only: the company id and name, the user
 * name, a description, and an account of a given type with its id, holder name and bank.
 */
package com.jalrodex.gongwubao.purchase;

/**
 * A buyer application shown again for editing.
 */
public class BuyerReapplyBean {
    private String companyId;
    private String companyName;
    private String userName;
    private String desc;
    /**
     * accountType is a string, not an enum, so its possible values are whatever the data supplies.
     */
    private String accountType;
    private String accountId;
    private String accountName;
    private String bankName;

    public String getCompanyId() {
        return companyId;
    }

    public String getCompanyName() {
        return companyName;
    }

    public String getUserName() {
        return userName;
    }

    public String getDesc() {
        return desc;
    }

    public String getAccountType() {
        return accountType;
    }

    public String getAccountId() {
        return accountId;
    }

    public String getAccountName() {
        return accountName;
    }

    public String getBankName() {
        return bankName;
    }
}
