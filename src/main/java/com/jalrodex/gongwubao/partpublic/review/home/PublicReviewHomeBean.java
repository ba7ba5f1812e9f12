/*
 * Lists review entries, each with an int icon reference, a title and a link. Every field has a
 * setter, so entries are assembled one value at a time in code.
 */
package com.jalrodex.gongwubao.partpublic.review.home;

import java.util.List;

/**
 * The review entries built on the device (PublicReviewHomeData).
 */
public class PublicReviewHomeBean {
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public static class ListBean {
        /**
         * An int, so an entry whose icon was never set holds 0.
         */
        private int iconRes;
        private String title;
        private String link;

        public int getIconRes() {
            return iconRes;
        }

        public void setIconRes(int iconRes) {
            this.iconRes = iconRes;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getLink() {
            return link;
        }

        public void setLink(String link) {
            this.link = link;
        }
    }
}
