/*
 * Later page of a bill list, requested with the wp of the previous page. It has the paging pair
 * and rows of TodayAccountBean but no summary, so the totals come from the first page only. Its
 * nested types copy TodayAccountBean's field by field yet are distinct classes, so rows from the
 * two answers cannot share one list type without conversion.
 */
package com.jalrodex.gongwubao.main.tabprivate.todaymonthacctount;

import java.util.List;

/**
 * Answer of /private_index/today, month and all for a later page (wp).
 */
public class TodayMoreDataBean {
    /**
     * True marks the last page. It is false by default, so an answer lacking it reads as more to
     * come.
     */
    private boolean isEnd;
    /**
     * Token for the page after this one, passed back unchanged.
     */
    private String wp;
    private List<ListBean> list;

    public boolean isIsEnd() {
        return isEnd;
    }

    public String getWp() {
        return wp;
    }

    public List<ListBean> getList() {
        return list;
    }

    /**
     * A row is a head plus a content. Either may be null when absent.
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

        /**
         * Same fields as TodayAccountBean.ListBean.ContentBean: the id, display texts, amount and
         * link as Strings.
         */
        public static class ContentBean {
            private String billId;
            private String date;
            private String desc;
            private String logo;
            private String link;
            private String title;
            private String amount;
            private String statusDesc;
            /**
             * False unless the data sets it.
             */
            private boolean transferred;

            public String getBillId() {
                return billId;
            }

            public String getDate() {
                return date;
            }

            public String getDesc() {
                return desc;
            }

            public String getLogo() {
                return logo;
            }

            public String getLink() {
                return link;
            }

            public String getTitle() {
                return title;
            }

            public String getAmount() {
                return amount;
            }

            public String getStatusDesc() {
                return statusDesc;
            }

            public boolean isTransferred() {
                return transferred;
            }
        }

        /**
         * Date parts with a balance, income and outgo as text, matching the first page's header.
         */
        public static class HeadBean {
            private String year;
            private String week;
            private String day;
            private String balance;
            private String income;
            private String outgo;

            public String getYear() {
                return year;
            }

            public String getWeek() {
                return week;
            }

            public String getDay() {
                return day;
            }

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
}
