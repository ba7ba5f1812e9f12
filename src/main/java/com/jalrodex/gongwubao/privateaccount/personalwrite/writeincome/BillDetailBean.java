/*
 * Holds three picker lists: accounts, categories and shops. The lists can be replaced through
 * setters, but each entry is read-only and carries only a name and its id.
 */
package com.jalrodex.gongwubao.privateaccount.personalwrite.writeincome;

import java.util.List;

/**
 * Answer of /private_bill: the accounts, categories and shops to pick from (also the local caches).
 */
public class BillDetailBean {
    /**
     * Stored by reference, so a list set here that is also kept elsewhere is shared, not copied.
     */
    private List<AccountsBean> accounts;
    private List<CategoriesBean> categories;
    private List<ShopsBean> shops;

    public List<AccountsBean> getAccounts() {
        return accounts;
    }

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

    /**
     * Each entry type pairs a display name with one id field. Only the name of the id field
     * differs between accounts, categories and shops.
     */
    public static class AccountsBean {
        private String name;
        private String accountId;

        public String getName() {
            return name;
        }

        public String getAccountId() {
            return accountId;
        }
    }

    public static class CategoriesBean {
        private String name;
        private String categoryId;

        public String getName() {
            return name;
        }

        public String getCategoryId() {
            return categoryId;
        }
    }

    public static class ShopsBean {
        private String name;
        private String shopId;

        public String getName() {
            return name;
        }

        public String getShopId() {
            return shopId;
        }
    }
}
