/*
 * Holds three lists of records (accounts, categories and shops) plus two summaries of balance,
 * income and outgo: one for accounts and one for shops. Every field has a getter and a setter, so
 * the object can be built piece by piece and changed in place. All three record types share time,
 * priority and name. Accounts add an id, a link and a balance, categories add an id, and shops add
 * an id with income, outgo and balance. All values, priority and time included, are strings.
 */
package com.jalrodex.gongwubao.privateaccount.personalwrite;

import java.util.List;

/**
 * 本地缓存的账户、分类、商家（DraftUtil），由 SynchroniseResult 生成。
 */
public class PrivateCatesBean {
    /**
     * Each list is stored as handed in, not copied. Changes to the caller's list show up here, and
     * changes made here show up in the caller's list.
     */
    private List<AccountsBean> accounts;
    private List<CategoriesBean> categories;
    private List<ShopsBean> shops;
    /**
     * summaryAccounts and summaryShops use the same SummaryBean type. Which sums a SummaryBean
     * holds depends only on the field it sits in.
     */
    private SummaryBean summaryAccounts;
    private SummaryBean summaryShops;

    public List<AccountsBean> getAccounts() {
        return accounts;
    }

    /**
     * Replaces the whole list reference; nothing is merged with the previous list.
     */
    public void setAccounts(List<AccountsBean> accounts) {
        this.accounts = accounts;
    }

    public List<CategoriesBean> getCategories() {
        return categories;
    }

    public void setCategories(List<CategoriesBean> categories) {
        this.categories = categories;
    }

    public List<ShopsBean> getShops() {
        return shops;
    }

    public void setShops(List<ShopsBean> shops) {
        this.shops = shops;
    }

    public SummaryBean getSummaryAccounts() {
        return summaryAccounts;
    }

    public void setSummaryAccounts(SummaryBean summaryAccounts) {
        this.summaryAccounts = summaryAccounts;
    }

    public SummaryBean getSummaryShops() {
        return summaryShops;
    }

    public void setSummaryShops(SummaryBean summaryShops) {
        this.summaryShops = summaryShops;
    }

    /**
     * One account. priority and time are strings, so when sorted as text "10" comes before "9".
     * Parse them first if you need numeric order.
     */
    public static class AccountsBean {
        private String time;
        private String priority;
        private String name;
        private String accountId;
        private String link;
        private String balance;

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public String getPriority() {
            return priority;
        }

        public void setPriority(String priority) {
            this.priority = priority;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getAccountId() {
            return accountId;
        }

        public void setAccountId(String accountId) {
            this.accountId = accountId;
        }

        public String getLink() {
            return link;
        }

        public void setLink(String link) {
            this.link = link;
        }

        public String getBalance() {
            return balance;
        }

        public void setBalance(String balance) {
            this.balance = balance;
        }
    }

    /**
     * One category. It is the smallest of the three record types and has no link or money fields.
     */
    public static class CategoriesBean {
        private String time;
        private String priority;
        private String name;
        private String categoryId;

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public String getPriority() {
            return priority;
        }

        public void setPriority(String priority) {
            this.priority = priority;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getCategoryId() {
            return categoryId;
        }

        public void setCategoryId(String categoryId) {
            this.categoryId = categoryId;
        }
    }

    /**
     * One shop. It keeps its own income, outgo and balance strings, separate from the totals in
     * summaryShops.
     */
    public static class ShopsBean {
        private String time;
        private String priority;
        private String name;
        private String shopId;
        private String income;
        private String outgo;
        private String balance;

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public String getPriority() {
            return priority;
        }

        public void setPriority(String priority) {
            this.priority = priority;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getShopId() {
            return shopId;
        }

        public void setShopId(String shopId) {
            this.shopId = shopId;
        }

        public String getIncome() {
            return income;
        }

        public void setIncome(String income) {
            this.income = income;
        }

        public String getOutgo() {
            return outgo;
        }

        public void setOutgo(String outgo) {
            this.outgo = outgo;
        }

        public String getBalance() {
            return balance;
        }

        public void setBalance(String balance) {
            this.balance = balance;
        }
    }

    /**
     * Three money values as strings. Nothing here ties balance to income and outgo; each value is
     * set on its own.
     */
    public static class SummaryBean {
        private String balance;
        private String income;
        private String outgo;

        public String getBalance() {
            return balance;
        }

        public void setBalance(String balance) {
            this.balance = balance;
        }

        public String getIncome() {
            return income;
        }

        public void setIncome(String income) {
            this.income = income;
        }

        public String getOutgo() {
            return outgo;
        }

        public void setOutgo(String outgo) {
            this.outgo = outgo;
        }
    }
}
