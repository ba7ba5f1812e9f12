/*
 * Lists the pending review groups, each with a logo, a name, a count and a link that opens it. The
 * count is a String, so it must be parsed before any numeric test, for example "0" against 0.
 */
package com.jalrodex.gongwubao.partpublic.review.home;

import java.util.List;

/**
 * Answer of /audit/pending: one row per list waiting for me, with its count.
 */
public class PublicReviewNewHomeBean {
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {
        private String logo;
        private String name;
        private String quantity;
        private String link;

        public String getLogo() {
            return logo;
        }

        public String getName() {
            return name;
        }

        public String getQuantity() {
            return quantity;
        }

        public String getLink() {
            return link;
        }
    }
}
