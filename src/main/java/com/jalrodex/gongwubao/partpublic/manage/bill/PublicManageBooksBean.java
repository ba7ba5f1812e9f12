/*
 * Carries one page of books: list has one ListBean per book with its id, name, company and
 * creator, and isEnd and wp go with the page.
 */
package com.jalrodex.gongwubao.partpublic.manage.bill;

import java.util.List;

/**
 * One page of the books whose bills can be copied (/book_copy/books).
 */
public class PublicManageBooksBean {
    private boolean isEnd;
    private String wp;
    private List<ListBean> list;

    /**
     * Read through isIsEnd; left unset, it is false.
     */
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
        private String bookId;
        private String name;
        private String company;
        private String creator;

        public String getBookId() {
            return bookId;
        }

        public String getName() {
            return name;
        }

        public String getCompany() {
            return company;
        }

        public String getCreator() {
            return creator;
        }
    }
}
