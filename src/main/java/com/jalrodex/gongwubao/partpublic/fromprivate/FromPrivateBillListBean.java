/*
 * Carries one page of private bills for a period: a title and date for the page, paging fields,
 * and rows. Each row has room for either a day head with that day's income, outgo and balance, or
 * a bill with logo, texts, amount, status and link. A row keeps both head and content fields, and
 * nothing in the bean marks which one a row uses. hideLine is the only value with a setter, so it
 * is the one thing that can change after loading.
 */
package com.jalrodex.gongwubao.partpublic.fromprivate;

import java.util.List;

/**
 * Answer of /bill_transin/select_detail: the private bills of a period, paged.
 */
public class FromPrivateBillListBean {
    private String title;
    private String date;
    private List<ListBean> list;
    private boolean isEnd;
    private String wp;

    public String getTitle() {
        return title;
    }

    public String getDate() {
        return date;
    }

    public List<ListBean> getList() {
        return list;
    }

    /**
     * Returns isEnd; note the doubled prefix in the getter name.
     */
    public boolean isIsEnd() {
        return isEnd;
    }

    public String getWp() {
        return wp;
    }

    /**
     * One row: a day head or a private bill.
     */
    public static class ListBean {
        /**
         * Head and content sit side by side in one row, so a reader tells the row's kind by which
         * of the two it finds filled.
         */
        private HeadBean head;
        private ContentBean content;

        public HeadBean getHead() {
            return head;
        }

        public ContentBean getContent() {
            return content;
        }

        public static class HeadBean {
            private String year;
            private String week;
            private String income;
            private String outgo;
            private String balance;
            private String day;

            public String getYear() {
                return year;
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

            public String getDay() {
                return day;
            }
        }

        public static class ContentBean {
            private String logo;
            private String title;
            private String desc;
            private String amount;
            private String statusDesc;
            private String date;
            /**
             * The only field in the bean with a setter, so a list can change it after loading
             * without touching the server fields.
             */
            private boolean hideLine;
            /**
             * Link to open for this bill; HeadBean has no link field, so day heads carry none.
             */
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

            public String getLink() {
                return link;
            }
        }
    }
}
