package com.jalrodex.gongwubao.partmine.personalpayaccount;

/**
 * The user's payee account (/pay_account/get): accountType 1 Alipay, 2 WeChat, 3 bank card;
 * bankName only for a bank card.
 */
public class PersonalPayAccountBean {

    private String accountType;
    private String accountId;
    private String accountName;
    private String bankName;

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
