/*
 * Getter-only holder of one company application. The status arrives as display data (statusLogo
 * and statusDesc), and the actions in buttons are plain Strings that callers match against. Lists
 * absent from the data stay null.
 */
package com.jalrodex.gongwubao.partmine.company;

import java.util.List;

/**
 * One company application (/company/detail): its data, status, the actions offered in buttons
 * ("cancel", "reapply") and the books bound to the company.
 */
public class CompanyApplyDetailBean {

    private String name;
    private String desc;
    private String license;
    private String statusLogo;
    private String statusDesc;
    /**
     * Null when the data lacks it. Each entry is an action name compared as text.
     */
    private List<String> buttons;
    /**
     * Plain text; this class holds no status code to tell when it applies.
     */
    private String refuseReason;
    /**
     * Kept as a String and not read anywhere in this class.
     */
    private String console;
    private List<BooksBean> books;

    public String getName() {
        return name;
    }

    public String getDesc() {
        return desc;
    }

    public String getLicense() {
        return license;
    }

    public String getStatusLogo() {
        return statusLogo;
    }

    public String getStatusDesc() {
        return statusDesc;
    }

    public List<String> getButtons() {
        return buttons;
    }

    public String getRefuseReason() {
        return refuseReason;
    }

    public String getConsole() {
        return console;
    }

    public List<BooksBean> getBooks() {
        return books;
    }

    /**
     * A bound book: its name and its user's name, text only and with no id.
     */
    public static class BooksBean {
        private String name;
        private String userName;

        public String getName() {
            return name;
        }

        public String getUserName() {
            return userName;
        }
    }
}
