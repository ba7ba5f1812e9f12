/*
 * Public-book dashboard: a title, the top buttons that GridViewAdapter shows, book rows with their
 * sums, and three lists of apply entries for budget, write-off and income. It is getter-only, and
 * lists absent from the data stay null.
 */
package com.jalrodex.gongwubao.main.tabpublic;

import java.util.List;

/**
 * /bill/dashboard 的返回。
 */
public class TabPublicBean {
    private List<TopButtonsBean> topButtons;
    private List<ListBean> list;
    /**
     * Budget, writeoff and income all use ApplyBean, so the same code can read all three lists.
     */
    private List<ApplyBean> budget;
    private List<ApplyBean> writeoff;
    private List<ApplyBean> income;
    private String title;

    public List<TopButtonsBean> getTopButtons() {
        return topButtons;
    }

    public List<ListBean> getList() {
        return list;
    }

    public List<ApplyBean> getBudget() {
        return budget;
    }

    public List<ApplyBean> getWriteoff() {
        return writeoff;
    }

    public List<ApplyBean> getIncome() {
        return income;
    }

    public String getTitle() {
        return title;
    }

    /**
     * One apply entry: logo, name, count text and link.
     */
    public static class ApplyBean {
        private String logo;
        private String name;
        /**
         * Count kept as text. showQuantity is a separate flag and is false unless set.
         */
        private String quantity;
        private String link;
        private boolean showQuantity;

        public String getLogo() {
            return logo;
        }

        public String getName() {
            return name;
        }

        public String getQuantity() {
            return quantity;
        }

        public String getLink() {
            return link;
        }

        public boolean isShowQuantity() {
            return showQuantity;
        }
    }

    /**
     * One book row with name, description, balance, outgo and income as text, plus a logo and a
     * link.
     */
    public static class ListBean {
        private String name;
        private String desc;
        private String balance;
        private String outgo;
        private String income;
        private String logo;
        private String link;

        public String getName() {
            return name;
        }

        public String getDesc() {
            return desc;
        }

        public String getBalance() {
            return balance;
        }

        public String getOutgo() {
            return outgo;
        }

        public String getIncome() {
            return income;
        }

        public String getLogo() {
            return logo;
        }

        public String getLink() {
            return link;
        }
    }

    /**
     * Name, logo address and link of one top button. GridViewAdapter reads these for each cell.
     */
    public static class TopButtonsBean {
        private String name;
        private String logo;
        private String link;

        public String getName() {
            return name;
        }

        public String getLogo() {
            return logo;
        }

        public String getLink() {
            return link;
        }
    }
}
