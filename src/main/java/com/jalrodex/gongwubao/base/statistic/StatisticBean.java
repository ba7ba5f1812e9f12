/*
 * Groups one statistic answer into typed parts: the filter choices, the bar chart series, the pie
 * chart series, a summary and a paged list of rows with headers. Every number is kept as a String,
 * so callers parse amounts before any arithmetic. Only three fields can change after filling:
 * ValuesBean.checked, ContentBean.hideLine and ContentBean.showLineDivider, which lets screens
 * keep selection and divider state on the data itself.
 */
package com.jalrodex.gongwubao.base.statistic;

import java.util.List;

/**
 * Answer of the statistic endpoints: filters, bar chart, pie chart and the paged list.
 */
public class StatisticBean {
    private List<FiltersBean> filters;
    private List<ListBean> list;
    private SummaryBean summary;
    private BarchartBean barchart;
    /**
     * These totals sit beside SummaryBean's income and outgo, and the class doesn't check that
     * they agree.
     */
    private String income;
    private String outgo;
    private PiechartBean piechart;
    /**
     * Read with isIsEnd to drive paging; isEnd defaults to false when unset.
     */
    private String wp;
    private boolean isEnd;

    public List<FiltersBean> getFilters() {
        return filters;
    }

    public List<ListBean> getList() {
        return list;
    }

    public SummaryBean getSummary() {
        return summary;
    }

    public BarchartBean getBarchart() {
        return barchart;
    }

    public String getIncome() {
        return income;
    }

    public String getOutgo() {
        return outgo;
    }

    public PiechartBean getPiechart() {
        return piechart;
    }

    public String getWp() {
        return wp;
    }

    public boolean isIsEnd() {
        return isEnd;
    }

    public static class BarchartBean {
        private XBean x;
        /**
         * Parallel series of strings. Nothing checks that their lengths match each other or the
         * axis labels in x.
         */
        private List<String> incomes;
        private List<String> outgos;
        private YBean y;
        /**
         * Has the same shape as XBean but is a separate class, so the two can't be passed in place
         * of each other.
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

        /**
         * Holds a unit string and a list of label strings; XFullBean and YBean repeat this shape
         * as separate classes.
         */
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

    public static class FiltersBean {
        private String filterId;
        private String name;
        /**
         * A String, so any numeric use needs parsing first.
         */
        private String min;
        private String valueId;
        /**
         * Nothing in the class enforces it: a single-choice filter can still hold several values
         * with checked set.
         */
        private boolean multiple;
        private List<ValuesBean> values;

        public String getFilterId() {
            return filterId;
        }

        public String getName() {
            return name;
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

        public List<ValuesBean> getValues() {
            return values;
        }

        /**
         * The setter on checked lets a screen store the user's choice in the data it got back.
         */
        public static class ValuesBean {
            private boolean checked;
            private String value;
            private String name;

            public boolean isChecked() {
                return checked;
            }

            public void setChecked(boolean checked) {
                this.checked = checked;
            }

            public String getValue() {
                return value;
            }

            public String getName() {
                return name;
            }
        }
    }

    /**
     * Pairs a header with a content entry; either is null when not filled.
     */
    public static class ListBean {
        private HeadBean head;
        private ContentBean content;

        public HeadBean getHead() {
            return head;
        }

        public ContentBean getContent() {
            return content;
        }

        public static class ContentBean {
            private String logo;
            private String symbol;
            private String name;
            private String title;
            private String desc;
            private String amount;
            private String statusDesc;
            private String date;
            /**
             * Both flags have setters, so a list adapter can set them per row after loading.
             */
            private boolean hideLine;
            private boolean showLineDivider;
            /**
             * Stored as given; the class doesn't parse or check it.
             */
            private String link;

            public String getLogo() {
                return logo;
            }

            public String getSymbol() {
                return symbol;
            }

            public String getName() {
                return name;
            }

            public String getTitle() {
                return title;
            }

            public String getDesc() {
                return desc;
            }

            public String getAmount() {
                return amount;
            }

            public String getStatusDesc() {
                return statusDesc;
            }

            public String getDate() {
                return date;
            }

            public boolean isHideLine() {
                return hideLine;
            }

            public void setHideLine(boolean hideLine) {
                this.hideLine = hideLine;
            }

            public boolean isShowLineDivider() {
                return showLineDivider;
            }

            public void setShowLineDivider(boolean showLineDivider) {
                this.showLineDivider = showLineDivider;
            }

            public String getLink() {
                return link;
            }
        }

        public static class HeadBean {
            private String year;
            private String day;
            private String week;
            private String income;
            private String outgo;
            /**
             * Amounts stay as strings, so a balance isn't checked against income minus outgo.
             */
            private String balance;

            public String getYear() {
                return year;
            }

            public String getDay() {
                return day;
            }

            public String getWeek() {
                return week;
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
        }
    }

    /**
     * Two string lists that nothing pairs with labels; the class doesn't check their lengths or
     * contents.
     */
    public static class PiechartBean {
        private List<String> income;
        private List<String> outgo;

        public List<String> getIncome() {
            return income;
        }

        public List<String> getOutgo() {
            return outgo;
        }
    }

    /**
     * Totals kept as strings; a balance isn't checked against income minus outgo.
     */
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
}
