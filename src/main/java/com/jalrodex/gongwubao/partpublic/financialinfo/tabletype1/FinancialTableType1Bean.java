/*
 * Models a statement as pages, each with a title, a list of subtitles and rows; each row is an
 * item label with two text values, value1 and value2.
 */
package com.jalrodex.gongwubao.partpublic.financialinfo.tabletype1;

import java.util.List;

/**
 * /accounting_statement/general: the statement of one month, one page per tab.
 */
public class FinancialTableType1Bean {
    private List<PagesBean> pages;

    public List<PagesBean> getPages() {
        return pages;
    }

    public static class PagesBean {
        private String title;
        /**
         * Nothing here ties the number of subtitles to the two values per row; a caller drawing
         * headers has to match them itself.
         */
        private List<String> subtitles;
        private List<ListBean> list;

        public String getTitle() {
            return title;
        }

        public List<String> getSubtitles() {
            return subtitles;
        }

        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean {
            private String item;
            private String value1;
            private String value2;

            public String getItem() {
                return item;
            }

            public String getValue1() {
                return value1;
            }

            public String getValue2() {
                return value2;
            }
        }
    }
}
