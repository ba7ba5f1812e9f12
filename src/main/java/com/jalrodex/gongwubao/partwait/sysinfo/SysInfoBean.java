/*
 * Holds one page of system messages: the list, an isEnd flag and a wp string. Each row has a logo,
 * name, description, date, link and a read flag, and all values are read-only.
 */
package com.jalrodex.gongwubao.partwait.sysinfo;

import java.util.List;

/**
 * One page of system messages (/notification/systems); read 0 marks an unread one.
 */
public class SysInfoBean {

    private boolean isEnd;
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

    public static class ListBean {
        private String logo;
        private String name;
        private String desc;
        private String date;
        private String link;
        /**
         * An int, unlike the other row fields, which are all strings. A field never set defaults
         * to 0, so an unfilled row reads as unread.
         */
        private int read;

        public String getLogo() {
            return logo;
        }

        public String getName() {
            return name;
        }

        public String getDesc() {
            return desc;
        }

        public String getDate() {
            return date;
        }

        public String getLink() {
            return link;
        }

        public int getRead() {
            return read;
        }
    }
}
