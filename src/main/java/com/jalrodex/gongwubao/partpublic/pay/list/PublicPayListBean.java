/*
 * Carries one page of payments: list has one ListBean per payment with its id, logo, amount,
 * description, status text, date and link, while wp and isEnd go with the page.
 */
package com.jalrodex.gongwubao.partpublic.pay.list;

import java.util.List;

/**
 * Answer of /pay_order/list: the payments from the book; link opens one.
 */
public class PublicPayListBean {
    private List<ListBean> list;
    private String wp;
    private boolean isEnd;

    public List<ListBean> getList() {
        return list;
    }

    public String getWp() {
        return wp;
    }

    /**
     * Read through isIsEnd; unset, it is false.
     */
    public boolean isIsEnd() {
        return isEnd;
    }

    public static class ListBean {
        private String payOrderId;
        private String logo;
        /**
         * amount keeps whatever text the response gave, so it must be parsed before any
         * arithmetic.
         */
        private String amount;
        private String desc;
        private String statusDesc;
        private String date;
        private String link;

        public String getPayOrderId() {
            return payOrderId;
        }

        public String getLogo() {
            return logo;
        }

        public String getAmount() {
            return amount;
        }

        public String getDesc() {
            return desc;
        }

        public String getStatusDesc() {
            return statusDesc;
        }

        public String getDate() {
            return date;
        }

        public String getLink() {
            return link;
        }
    }
}
