/*
 * Wraps the single budget sent back after a bind in one nested bean. Its fields mirror a budget
 * row of the list answer but lack the checked flag, and all of them are read-only through getters.
 */
package com.jalrodex.gongwubao.partpublic.budget;

/**
 * Answer of /bill_budget/attach: the budget the bill is now bound to.
 */
public class BindBudgetResult {
    private BudgetBean budget;

    public BudgetBean getBudget() {
        return budget;
    }

    public static class BudgetBean {
        private String budgetId;
        private String name;
        private String desc;
        private String date;
        private String link;
        /**
         * Amount, used and unused are held as text, so any arithmetic needs parsing by the caller;
         * nothing here relates the three.
         */
        private String amount;
        private String used;
        private String unused;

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

        public String getLink() {
            return link;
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
    }
}
