/*
 * Holds the statements menu as a flat list of rows, each with a name, a logo reference and the
 * link it opens, read-only and kept in list order.
 */
package com.jalrodex.gongwubao.partpublic.financialinfo.menu;

import java.util.List;

/**
 * /accounting_statement/index: the statements menu; each row opens its link.
 */
public class FinancialInfoMenuBean {
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {
        private String name;
        private String logo;
        private String link;

        public String getName() {
            return name;
        }

        public String getLogo() {
            return logo;
        }

        public String getLink() {
            return link;
        }
    }
}
