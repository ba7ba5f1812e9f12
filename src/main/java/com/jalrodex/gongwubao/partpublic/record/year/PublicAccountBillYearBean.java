/*
 * Holds one year's totals as income, outgo and balance texts, plus one entry per month with a name
 * and a link. All values are Strings returned as stored, and no field has a setter.
 */
package com.jalrodex.gongwubao.partpublic.record.year;

import java.util.List;

/**
 * Answer of /bill/year: the sums of this year and its months.
 */
public class PublicAccountBillYearBean {
    private String year;
    private SummaryBean summary;
    /**
     * Null when the key is absent; the getter returns this same list, not a copy.
     */
    private List<ListBean> list;

    public String getYear() {
        return year;
    }

    public SummaryBean getSummary() {
        return summary;
    }

    public List<ListBean> getList() {
        return list;
    }

    public static class SummaryBean {
        private String income;
        private String outgo;
        private String balance;

        public String getIncome() {
            return income;
        }

        public String getOutgo() {
            return outgo;
        }

        public String getBalance() {
            return balance;
        }
    }

    /**
     * A month; link opens its bill list.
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
}
