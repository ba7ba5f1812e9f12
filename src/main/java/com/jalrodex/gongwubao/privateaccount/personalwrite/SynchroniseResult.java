/*
 * Holds a list of records and one summary of balance, income and outgo. ListBean covers the
 * account, category and shop shapes together: it has every id, link and money field that any of
 * them uses. Any field a given answer does not fill stays null. Both types are read-only.
 */
package com.jalrodex.gongwubao.privateaccount.personalwrite;

import java.util.List;

/**
 * /private_sync（type 1-3）、/private_account、/private_shop 的返回。
 */
public class SynchroniseResult {
    private List<ListBean> list;
    private SummaryBean summary;

    public List<ListBean> getList() {
        return list;
    }

    public SummaryBean getSummary() {
        return summary;
    }

    /**
     * No setters exist, so turning a row into a cached record means copying fields across. For a
     * category, that means name, priority, time and categoryId.
     */
    public static class ListBean {
        private String name;
        private String accountId;
        private String priority;
        private String time;
        private String link;
        private String balance;
        private String categoryId;
        private String shopId;
        private String income;
        private String outgo;

        public String getName() {
            return name;
        }

        public String getAccountId() {
            return accountId;
        }

        public String getPriority() {
            return priority;
        }

        public String getTime() {
            return time;
        }

        public String getLink() {
            return link;
        }

        public String getBalance() {
            return balance;
        }

        public String getCategoryId() {
            return categoryId;
        }

        public String getShopId() {
            return shopId;
        }

        public String getIncome() {
            return income;
        }

        public String getOutgo() {
            return outgo;
        }
    }

    /**
     * The same three sums as PrivateCatesBean.SummaryBean, but without setters.
     */
    public static class SummaryBean {
        private String balance;
        private String income;
        private String outgo;

        public String getBalance() {
            return balance;
        }

        public String getIncome() {
            return income;
        }

        public String getOutgo() {
            return outgo;
        }
    }
}
