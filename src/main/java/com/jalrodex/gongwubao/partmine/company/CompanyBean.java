/*
 * Getter-only wrapper of the application list; null list when absent.
 */
package com.jalrodex.gongwubao.partmine.company;

import java.util.List;

/**
 * The user's company applications (/company/list); each link opens one.
 */
public class CompanyBean {

    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    /**
     * Only a name and a link, with no id or status.
     */
    public static class ListBean {
        private String name;
        private String link;

        public String getName() {
            return name;
        }

        public String getLink() {
            return link;
        }
    }
}
