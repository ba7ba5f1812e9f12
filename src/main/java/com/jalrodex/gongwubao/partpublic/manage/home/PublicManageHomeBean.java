/*
 * Carries a book's options page. list holds the rows, each with a logo, name, desc, value and
 * link, while showDelete and accountantTips describe the page as a whole.
 */
package com.jalrodex.gongwubao.partpublic.manage.home;

import java.util.List;

/**
 * The book options page (/book/manage): its rows, whether the book may be deleted, and a tip.
 */
public class PublicManageHomeBean {
    private boolean showDelete;
    private String accountantTips;
    private List<ListBean> list;

    /**
     * False unless set, so deletion is off by default.
     */
    public boolean isShowDelete() {
        return showDelete;
    }

    public String getAccountantTips() {
        return accountantTips;
    }

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {
        private String logo;
        private String name;
        private String desc;
        private String value;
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

        public String getValue() {
            return value;
        }

        public String getLink() {
            return link;
        }
    }
}
