/*
 * Flat holder of one payee account. Every field is a string with only a getter, so all values
 * arrive by parsing and none is changed afterwards.
 */
package com.jalrodex.gongwubao.home;

/**
 * The buyer's payee account: accountType "2" alipay, "3" wechat, "4" bank.
 */
public class BuyerAccountBean {
    private String accountType;
    private String accountTypeName;
    private String accountId;
    private String accountName;
    private String bankName;

    public String getAccountType() {
        return accountType;
    }

    public String getAccountTypeName() {
        return accountTypeName;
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
