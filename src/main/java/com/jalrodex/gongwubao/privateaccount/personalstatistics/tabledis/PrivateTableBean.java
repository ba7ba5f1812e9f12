/*
 * Holds one page of bills: a list, an isEnd flag and a wp string. Each row pairs a head with
 * content. The head holds date parts (year, day, week) with income, outgo and balance. The content
 * holds one bill's logo, title, description, status, amount, date and link. All values are
 * read-only strings.
 */
package com.jalrodex.gongwubao.privateaccount.personalstatistics.tabledis;

import java.util.List;

/**
 * Answer of /private_bill_statistic with chartType 3: the bills, paged.
 */
public class PrivateTableBean {
    private List<ListBean> list;
    private boolean isEnd;
    private String wp;

    public List<ListBean> getList() {
        return list;
    }

    public boolean isIsEnd() {
        return isEnd;
    }

    public String getWp() {
        return wp;
    }

    /**
     * Each row carries both a head and a content, so one row can show a group header and a bill
     * together. Either one is null when it was never set.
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
            private String title;
            private String desc;
            private String statusDesc;
            /**
             * Like every value here, the amount is a string and is shown as given. Sums need
             * parsing first.
             */
            private String amount;
            private String date;
            private String link;

            public String getLogo() {
                return logo;
            }

            public String getTitle() {
                return title;
            }

            public String getDesc() {
                return desc;
            }

            public String getStatusDesc() {
                return statusDesc;
            }

            public String getAmount() {
                return amount;
            }

            public String getDate() {
                return date;
            }

            public String getLink() {
                return link;
            }
        }

        public static class HeadBean {
            private String year;
            private String day;
            private String week;
            /**
             * income, outgo and balance are strings held on each head, separate from the single
             * amount in content.
             */
            private String income;
            private String outgo;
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
}
