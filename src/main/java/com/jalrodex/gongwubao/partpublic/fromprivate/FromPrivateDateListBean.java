/*
 * Lists the periods that have private bills to pull in, each with logo, name, description,
 * balance, outgo and income as text, and a link. The list is unpaged, with no end flag or page
 * token.
 */
package com.jalrodex.gongwubao.partpublic.fromprivate;

import java.util.List;

/**
 * Answer of /bill_transin/select_dates: the periods whose private bills can be pulled in.
 */
public class FromPrivateDateListBean {
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    /**
     * A period; link opens its private bills.
     */
    public static class ListBean {
        private String logo;
        private String name;
        private String desc;
        /**
         * Balance, outgo and income are text; nothing here checks that balance equals income less
         * outgo.
         */
        private String balance;
        private String outgo;
        private String income;
        private String link;

        public String getLogo() {
            return logo;
        }

        public String getName() {
            return name;
        }

        public String getDesc() {
            return desc;
        }

        public String getBalance() {
            return balance;
        }

        public String getOutgo() {
            return outgo;
        }

        public String getIncome() {
            return income;
        }

        public String getLink() {
            return link;
        }
    }
}
