package com.jalrodex.gongwubao.partpublic.review.status;

import java.util.List;

/**
 * Answer of /budget/list, /writeoff/list and /income/list: my applications of one status.
 */
public class PublicReviewStatusBean {
    /**
     * Models one page of the user's applications with a summary, isEnd, wp and items. Each item
     * holds budgetId, writeoffId and incomeId together, so one class fits all three list answers;
     * the ids an answer omits stay null.
     */
    private String summary;
    private List<ListBean> list;
    private String wp;
    private boolean isEnd;

    public String getSummary() {
        return summary;
    }

    public List<ListBean> getList() {
        return list;
    }

    public String getWp() {
        return wp;
    }

    public boolean isIsEnd() {
        return isEnd;
    }

    public static class ListBean {
        private String budgetId;
        private String writeoffId;
        private String incomeId;
        private String name;
        private String desc;
        private String date;
        private String amount;
        /**
         * Used and unused are texts returned as sent; nothing here checks that they add up to
         * amount.
         */
        private String used;
        private String unused;
        private String link;

        public String getBudgetId() {
            return budgetId;
        }

        public String getWriteoffId() {
            return writeoffId;
        }

        public String getIncomeId() {
            return incomeId;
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
    }
}
