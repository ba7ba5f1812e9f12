/*
 * Carries one page of budgets for the picker: a paging token, an end flag and the rows, where each
 * row holds a budget's figures as text plus a checked flag. Checked is the only value with a
 * setter, so it can change after loading. Nothing here ties the checked flags of different rows
 * together, so whether one or many rows end up checked is left to the caller.
 */
package com.jalrodex.gongwubao.partpublic.budget;

import java.util.List;

/**
 * Answer of /budget/list as the budget picker reads it; link opens the budget's detail, checked is the local choice.
 */
public class BindBudgetListBean {
    private String wp;
    private boolean isEnd;
    private List<ListBean> list;

    public String getWp() {
        return wp;
    }

    /**
     * Returns the isEnd field; the getter name carries the doubled prefix.
     */
    public boolean isIsEnd() {
        return isEnd;
    }

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {
        private String budgetId;
        private String name;
        private String desc;
        private String date;
        private String amount;
        /**
         * Used and unused are text like amount, and nothing here checks them against amount.
         */
        private String used;
        private String unused;
        private String link;
        private boolean checked;

        public String getBudgetId() {
            return budgetId;
        }

        public String getName() {
            return name;
        }

        public String getDesc() {
            return desc;
        }

        public String getDate() {
            return date;
        }

        public String getAmount() {
            return amount;
        }

        public String getUsed() {
            return used;
        }

        public String getUnused() {
            return unused;
        }

        public String getLink() {
            return link;
        }

        public boolean isChecked() {
            return checked;
        }

        public void setChecked(boolean checked) {
            this.checked = checked;
        }
    }
}
