/*
 * Year overview: one ListBean per entry, each with a name and a link to open, plus the year's
 * totals in SummaryBean. This SummaryBean is its own nested class, separate from
 * TodayAccountBean's even though it has the same three fields.
 */
package com.jalrodex.gongwubao.main.tabprivate.yearaccount;

import java.util.List;

/**
 * Answer of /private_index/year: the months of the year with the sums of the year.
 */
public class YearAccountBean {
    private List<ListBean> list;
    private SummaryBean summary;
    private String year;

    public List<ListBean> getList() {
        return list;
    }

    public SummaryBean getSummary() {
        return summary;
    }

    public String getYear() {
        return year;
    }

    /**
     * Only a name and a link, with no sums of its own.
     */
    public static class ListBean {
        private String name;
        private String link;

        public String getName() {
            return name;
        }

        public String getLink() {
            return link;
        }
    }

    /**
     * Totals of the whole year as text.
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
