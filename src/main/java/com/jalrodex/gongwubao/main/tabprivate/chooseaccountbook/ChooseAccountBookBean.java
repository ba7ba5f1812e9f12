/*
 * Holds one answer's books plus two page fields. Each entry gives the display name, company and
 * creator beside the bookId that identifies the book.
 */
package com.jalrodex.gongwubao.main.tabprivate.chooseaccountbook;

import java.util.List;

/**
 * Answer of /book/list: the public books a private bill can move into.
 */
public class ChooseAccountBookBean {
    private List<ListBean> list;
    /**
     * A primitive, so if the answer omits it the value is false.
     */
    private boolean isEnd;
    private String wp;

    public List<ListBean> getList() {
        return list;
    }

    public boolean isIsEnd() {
        return isEnd;
    }

    public String getWp() {
        return wp;
    }

    public static class ListBean {
        private String name;
        private String company;
        private String creator;
        private String bookId;

        public String getName() {
            return name;
        }

        public String getCompany() {
            return company;
        }

        public String getCreator() {
            return creator;
        }

        public String getBookId() {
            return bookId;
        }
    }
}
