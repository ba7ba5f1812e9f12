/*
 * Holds a list of shops and one summary. Getters and setters exist throughout, so the list can be
 * replaced or rows edited in place. Each shop row has a name, shopId, priority and tempTime, plus
 * income, outgo and balance, and the summary holds the same three money values. Every value is a
 * string.
 */
package com.jalrodex.gongwubao.privateaccount.personalwrite.editshop.editshop;

import java.util.List;

/**
 * Answer of /private_shop: the shops with their sums.
 */
public class ShopHomeListBean {
    /**
     * The getter and setter share this list reference, so a row edited through getList() changes
     * this bean directly.
     */
    private List<ListBean> list;
    private SummaryBean summary;

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public SummaryBean getSummary() {
        return summary;
    }

    public void setSummary(SummaryBean summary) {
        this.summary = summary;
    }

    public static class ListBean {
        private String name;
        /**
         * Money values stay strings. Adding rows up needs parsing, and a null or non-numeric value
         * must be handled before any arithmetic.
         */
        private String balance;
        private String income;
        private String outgo;
        private String shopId;
        private String priority;
        private String tempTime;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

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

        public String getShopId() {
            return shopId;
        }

        public void setShopId(String shopId) {
            this.shopId = shopId;
        }

        public String getPriority() {
            return priority;
        }

        public void setPriority(String priority) {
            this.priority = priority;
        }

        public String getTempTime() {
            return tempTime;
        }

        public void setTempTime(String tempTime) {
            this.tempTime = tempTime;
        }
    }

    /**
     * The summary is set independently of the rows, so editing a row does not update these sums.
     * They keep whatever values were set last.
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
