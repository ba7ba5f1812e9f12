/*
 * Models one page of review items. Each item has the applicant's avatar and name, description,
 * date, amount, status text and link, plus used and unused texts. The page also carries a title,
 * isEnd and wp, and all values are read-only through getters.
 */
package com.jalrodex.gongwubao.partpublic.review.list;

import java.util.List;

/**
 * Answer of /audit_budget|income|writeoff/list: the items waiting for my review (status 1) or reviewed by me (2).
 */
public class PublicReviewListBean {
    private String title;
    private List<ListBean> list;
    private String wp;
    /**
     * The field isEnd yields the getter isIsEnd; a missing key reads as false.
     */
    private boolean isEnd;

    public String getTitle() {
        return title;
    }

    public List<ListBean> getList() {
        return list;
    }

    public String getWp() {
        return wp;
    }

    public boolean isIsEnd() {
        return isEnd;
    }

    public static class ListBean {
        private String avatar;
        private String userName;
        private String desc;
        private String date;
        private String amount;
        private String statusDesc;
        private String link;
        /**
         * Used and unused stay null on items whose answer does not send these keys.
         */
        private String used;
        private String unused;

        public String getAvatar() {
            return avatar;
        }

        public String getUserName() {
            return userName;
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

        public String getLink() {
            return link;
        }

        public String getUsed() {
            return used;
        }

        public String getUnused() {
            return unused;
        }
    }
}
