/*
 * Holds one buyer's name, tax number, address-and-phone, bank account and email, read-only, with
 * no id field, unlike the rows of the buyer list.
 */
package com.jalrodex.gongwubao.partpublic.invoice.createbuyer;

/**
 * /invoice_purchaser/update_prepare, /add, /update: one buyer.
 */
public class CreateBuyerBean {
    private String name;
    private String taxNumber;
    private String addressAndPhone;
    private String bankAccount;
    private String email;

    public String getName() {
        return name;
    }

    public String getTaxNumber() {
        return taxNumber;
    }

    public String getAddressAndPhone() {
        return addressAndPhone;
    }

    public String getBankAccount() {
        return bankAccount;
    }

    public String getEmail() {
        return email;
    }
}
