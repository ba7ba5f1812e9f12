/*
 * Holds the pie-chart answer: overall income and outgo totals as strings, plus a piechart object
 * with one list of strings for each side.
 */
package com.jalrodex.gongwubao.privateaccount.personalstatistics.piechart;

import java.util.List;

/**
 * Answer of /private_bill_statistic with chartType 2: the pie chart.
 */
public class PrivatePieChartBean {
    private PiechartBean piechart;
    private String income;
    private String outgo;

    public PiechartBean getPiechart() {
        return piechart;
    }

    public String getIncome() {
        return income;
    }

    public String getOutgo() {
        return outgo;
    }

    /**
     * These carry the same names as the totals outside, but here each one is a list of strings,
     * not a single value.
     */
    public static class PiechartBean {
        private List<String> outgo;
        private List<String> income;

        public List<String> getOutgo() {
            return outgo;
        }

        public List<String> getIncome() {
            return income;
        }
    }
}
