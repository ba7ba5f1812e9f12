/*
 * Stores a draft as a tree: one summary of totals and a list of groups. Each group's head holds a
 * time range, its own totals, date labels and the bills inside it. Every class has setters, so
 * drafts are built and edited in code and then serialized, and nothing here computes one value
 * from another.
 */
package com.jalrodex.gongwubao.main.tabprivate.draft;

import java.util.List;

/**
 * 本地草稿（离线记的账），以 Gson 存在 DraftUtil 中。
 */
public class DraftBean {
    /**
     * Overall totals are stored, not summed from the groups, so any change to a group's bills must
     * update them too.
     */
    private SummaryBean summary;
    private List<ListBean> list;

    public SummaryBean getSummary() {
        return summary;
    }

    public void setSummary(SummaryBean summary) {
        this.summary = summary;
    }

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    /**
     * Amounts are strings, so no arithmetic or rounding happens in this class; callers parse and
     * format them.
     */
    public static class SummaryBean {
        private String income;
        private String outgo;
        private String balance;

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
     * A wrapper whose only content is head, so each group serializes as an object with a single
     * head key.
     */
    public static class ListBean {
        private HeadBean head;

        public HeadBean getHead() {
            return head;
        }

        public void setHead(HeadBean head) {
            this.head = head;
        }

        public static class HeadBean {
            /**
             * The group's range is kept as two longs, apart from the week, day and year strings,
             * which are not derived from it here.
             */
            private long tempTimeStart;
            private long tempTimeEnd;
            /**
             * Nothing checks that each bill's tempTime falls between tempTimeStart and
             * tempTimeEnd.
             */
            private List<ContentBean> contentList;
            /**
             * The group's own totals are stored like the summary's and are likewise not
             * recalculated when contentList changes.
             */
            private String income;
            private String outgo;
            private String balance;
            private String week;
            private String day;
            private String year;

            public long getTempTimeStart() {
                return tempTimeStart;
            }

            public void setTempTimeStart(long tempTimeStart) {
                this.tempTimeStart = tempTimeStart;
            }

            public long getTempTimeEnd() {
                return tempTimeEnd;
            }

            public void setTempTimeEnd(long tempTimeEnd) {
                this.tempTimeEnd = tempTimeEnd;
            }

            public List<ContentBean> getContentList() {
                return contentList;
            }

            public void setContentList(List<ContentBean> contentList) {
                this.contentList = contentList;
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

            public String getWeek() {
                return week;
            }

            public void setWeek(String week) {
                this.week = week;
            }

            public String getDay() {
                return day;
            }

            public void setDay(String day) {
                this.day = day;
            }

            public String getYear() {
                return year;
            }

            public void setYear(String year) {
                this.year = year;
            }
        }

        /**
         * One bill, with the amount as text and its time both as the long tempTime and as the date
         * string, plus category, desc, shop, account and type as free strings.
         */
        public static class ContentBean {
            private String amount;
            private long tempTime;
            private String category;
            private String desc;
            private String shop;
            private String account;
            private String type;
            /**
             * An int, so with Gson a missing value reads back as 0.
             */
            private int resLogo;
            private String billId;
            private String date;
            private String link;
            /**
             * Stored with the bill data, so a draft read back keeps whatever line flag it was
             * saved with; a missing value reads back as false.
             */
            private boolean hideLine;

            public String getAmount() {
                return amount;
            }

            public void setAmount(String amount) {
                this.amount = amount;
            }

            public long getTempTime() {
                return tempTime;
            }

            public void setTempTime(long tempTime) {
                this.tempTime = tempTime;
            }

            public String getCategory() {
                return category;
            }

            public void setCategory(String category) {
                this.category = category;
            }

            public String getDesc() {
                return desc;
            }

            public void setDesc(String desc) {
                this.desc = desc;
            }

            public String getShop() {
                return shop;
            }

            public void setShop(String shop) {
                this.shop = shop;
            }

            public String getAccount() {
                return account;
            }

            public void setAccount(String account) {
                this.account = account;
            }

            public String getType() {
                return type;
            }

            public void setType(String type) {
                this.type = type;
            }

            public int getResLogo() {
                return resLogo;
            }

            public void setResLogo(int resLogo) {
                this.resLogo = resLogo;
            }

            public String getBillId() {
                return billId;
            }

            public void setBillId(String billId) {
                this.billId = billId;
            }

            public String getDate() {
                return date;
            }

            public void setDate(String date) {
                this.date = date;
            }

            public String getLink() {
                return link;
            }

            public void setLink(String link) {
                this.link = link;
            }

            public boolean isHideLine() {
                return hideLine;
            }

            public void setHideLine(boolean hideLine) {
                this.hideLine = hideLine;
            }
        }
    }
}
