/*
 * Read-only holder of the private dashboard: an overall date with its description, the income,
 * outgo and balance totals, and one ListBean per row. Every value is a String, so the sums are
 * kept as text, and nothing here parses or adds them.
 */
package com.jalrodex.gongwubao.main.tabprivate.home;

import java.util.List;

/**
 * /private_index/dashboard 的返回（也以 JSON 缓存）。
 */
public class TabPrivateBean {
    private String date;
    private String dateDesc;
    private String income;
    private String outgo;
    private String balance;
    /**
     * Null when the data does not fill it, so callers check it before iterating.
     */
    private List<ListBean> list;

    public String getDate() {
        return date;
    }

    public String getDateDesc() {
        return dateDesc;
    }

    public String getIncome() {
        return income;
    }

    public String getOutgo() {
        return outgo;
    }

    public String getBalance() {
        return balance;
    }

    public List<ListBean> getList() {
        return list;
    }

    /**
     * One row with its own income, outgo and balance plus a logo and a link. The row values are
     * text, read the same way as the parent totals.
     */
    public static class ListBean {
        private String logo;
        private String name;
        private String desc;
        private String income;
        private String outgo;
        private String balance;
        private String link;

        public String getLogo() {
            return logo;
        }

        public String getName() {
            return name;
        }

        public String getDesc() {
            return desc;
        }

        public String getIncome() {
            return income;
        }

        public String getOutgo() {
            return outgo;
        }

        public String getBalance() {
            return balance;
        }

        public String getLink() {
            return link;
        }
    }
}
