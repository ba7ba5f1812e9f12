/*
 * Getter-only page of books. It uses the same isEnd and wp paging pair as the private bill lists.
 */
package com.jalrodex.gongwubao.partpublic.accountbooks;

import java.util.List;

/**
 * Answer of /book/list: the books of the signed-in user, paged; current marks the current book.
 */
public class AccountBooksBean {
    private List<ListBean> list;
    /**
     * False by default, so a page lacking it reads as more to come.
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
        private String bookId;
        private String name;
        private String company;
        private String creator;
        /**
         * A flag on each row; nothing here stops more or fewer than one row from being marked
         * current.
         */
        private boolean current;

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

        public boolean isCurrent() {
            return current;
        }
    }
}
