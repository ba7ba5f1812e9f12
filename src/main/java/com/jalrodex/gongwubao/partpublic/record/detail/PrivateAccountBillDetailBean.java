/*
 * Carries one bill's detail: amount, date and description as strings, plus category, account and
 * shop as nested objects that each hold only a name.
 */
package com.jalrodex.gongwubao.partpublic.record.detail;

/**
 * Answer of /private_bill/detail as the public side shows a private bill.
 */
public class PrivateAccountBillDetailBean {
    private String amount;
    /**
     * A nested object is null when never set, so getCategory, getAccount and getShop each need a
     * null check before getName.
     */
    private CategoryBean category;
    private AccountBean account;
    private String date;
    private ShopBean shop;
    private String desc;

    public String getAmount() {
        return amount;
    }

    public CategoryBean getCategory() {
        return category;
    }

    public AccountBean getAccount() {
        return account;
    }

    public String getDate() {
        return date;
    }

    public ShopBean getShop() {
        return shop;
    }

    public String getDesc() {
        return desc;
    }

    public static class CategoryBean {
        private String name;

        public String getName() {
            return name;
        }
    }

    public static class AccountBean {
        private String name;

        public String getName() {
            return name;
        }
    }

    public static class ShopBean {
        private String name;

        public String getName() {
            return name;
        }
    }
}
