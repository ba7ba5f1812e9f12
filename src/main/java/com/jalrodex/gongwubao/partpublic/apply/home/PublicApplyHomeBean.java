/*
 * Mutable holder filled through setters and read by PublicApplyHomeAdapter, which shows each
 * entry's iconRes and title and opens its link.
 */
package com.jalrodex.gongwubao.partpublic.apply.home;

import java.util.List;

/**
 * The apply entries built on the device (PublicApplyHomeData).
 */
public class PublicApplyHomeBean {
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    /**
     * The list is stored by reference, so later edits to it reach the adapter's rows once the
     * adapter is notified.
     */
    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public static class ListBean {
        /**
         * An int resource id passed to setImageResource, not an image address.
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
