/*
 * Holds the bar-chart answer: income and outgo totals as strings, filter groups whose options can
 * be ticked, and chart data made of an x axis, a full x axis, a y axis and two series, incomes and
 * outgos. Only ValuesBean can be changed, through setChecked. Filter choices are therefore kept on
 * the bean itself, while everything else is read as received.
 */
package com.jalrodex.gongwubao.privateaccount.personalstatistics.histogram;

import java.util.List;

/**
 * Answer of /private_bill_statistic with chartType 1: the bar chart and the filters.
 */
public class PrivateHistogramBean {
    private List<FiltersBean> filters;
    private String income;
    private String outgo;
    private BarchartBean barchart;

    public List<FiltersBean> getFilters() {
        return filters;
    }

    public String getIncome() {
        return income;
    }

    public String getOutgo() {
        return outgo;
    }

    public BarchartBean getBarchart() {
        return barchart;
    }

    public static class BarchartBean {
        private XBean x;
        /**
         * Two series of string values, one for each kind. The numbers stay strings and must be
         * parsed before they are plotted or summed.
         */
        private List<String> incomes;
        private List<String> outgos;
        private YBean y;
        /**
         * A second x axis with the same shape as x. Both carry a unit and a list of labels, and
         * they are separate types with identical fields.
         */
        private XFullBean xFull;

        public XBean getX() {
            return x;
        }

        public List<String> getIncomes() {
            return incomes;
        }

        public List<String> getOutgos() {
            return outgos;
        }

        public YBean getY() {
            return y;
        }

        public XFullBean getXFull() {
            return xFull;
        }

        public static class XBean {
            private String unit;
            private List<String> values;

            public String getUnit() {
                return unit;
            }

            public List<String> getValues() {
                return values;
            }
        }

        public static class XFullBean {
            private String unit;
            private List<String> values;

            public String getUnit() {
                return unit;
            }

            public List<String> getValues() {
                return values;
            }
        }

        /**
         * The y axis has the same unit-plus-values shape as the x axes. Its labels are strings
         * like everything else in the chart.
         */
        public static class YBean {
            private String unit;
            private List<String> values;

            public String getUnit() {
                return unit;
            }

            public List<String> getValues() {
                return values;
            }
        }
    }

    /**
     * One filter group and its options. min and valueId stay strings, and multiple is a plain
     * boolean that is false if never set.
     */
    public static class FiltersBean {
        private List<ValuesBean> values;
        private String min;
        private String valueId;
        private boolean multiple;

        public List<ValuesBean> getValues() {
            return values;
        }

        public String getMin() {
            return min;
        }

        public String getValueId() {
            return valueId;
        }

        public boolean isMultiple() {
            return multiple;
        }

        public static class ValuesBean {
            /**
             * The only mutable state in this answer. setChecked changes a choice in place, so a
             * bean that is kept and reused holds the current selection instead of the one
             * received.
             */
            private boolean checked;
            private String name;
            private String value;

            public boolean isChecked() {
                return checked;
            }

            public void setChecked(boolean checked) {
                this.checked = checked;
            }

            public String getName() {
                return name;
            }

            public String getValue() {
                return value;
            }
        }
    }
}
