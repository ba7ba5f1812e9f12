/*
 * Models one page of a bill list for a period: a title, a summary of balance, outgo and income
 * texts, and rows that are either a day heading or a single bill. The page also carries isEnd and
 * wp for paging. Only ContentBean.hideLine can be changed after the bean is filled; every other
 * value is read-only through getters.
 */
package com.jalrodex.gongwubao.partpublic.record.list;

import java.util.List;

/**
 * Answer of /bill/today, /bill/month and /bill/all: the sums of the period and its bills by day, paged.
 */
public class PublicAccountBillBean {
    private String title;
    private SummaryBean summary;
    private List<ListBean> list;
    /**
     * The field is named isEnd, so its getter becomes isIsEnd. Renaming the field changes the key
     * that a field-based JSON mapper looks for.
     */
    private boolean isEnd;
    private String wp;

    public String getTitle() {
        return title;
    }

    public SummaryBean getSummary() {
        return summary;
    }

    public List<ListBean> getList() {
        return list;
    }

    public boolean isIsEnd() {
        return isEnd;
    }

    public String getWp() {
        return wp;
    }

    public static class SummaryBean {
        private String balance;
        private String outgo;
        private String income;

        public String getBalance() {
            return balance;
        }

        public String getOutgo() {
            return outgo;
        }

        public String getIncome() {
            return income;
        }
    }

    /**
     * One row: a day head or a bill.
     */
    public static class ListBean {
        /**
         * Head and content are independent fields, and nothing here forces exactly one of them to
         * be set, so a reader should test each for null.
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
            private String billId;
            private String logo;
            private String desc;
            private String date;
            private String amount;
            private String statusDesc;
            /**
             * The only value here with a setter, so list code can change it on rows after they are
             * built. It reads false until set or sent.
             */
            private boolean hideLine;
            private String link;

            public String getBillId() {
                return billId;
            }

            public String getLogo() {
                return logo;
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

            public String getStatusDesc() {
                return statusDesc;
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
