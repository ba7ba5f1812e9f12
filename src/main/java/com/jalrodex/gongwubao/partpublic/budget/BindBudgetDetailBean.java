/*
 * Holds one budget's detail as plain fields (id, name, amount, date, description and images) with
 * getters only, so nothing in the class derives, checks or changes a value.
 */
package com.jalrodex.gongwubao.partpublic.budget;

import java.util.List;

/**
 * Answer of /budget/detail for the budget detail screen.
 */
public class BindBudgetDetailBean {
    private String budgetId;
    private String name;
    private String amount;
    private String date;
    private String desc;
    private List<String> images;

    public String getBudgetId() {
        return budgetId;
    }

    public String getName() {
        return name;
    }

    public String getAmount() {
        return amount;
    }

    public String getDate() {
        return date;
    }

    public String getDesc() {
        return desc;
    }

    /**
     * Returns the held list itself, not a copy, so edits by the caller show up in this bean.
     */
    public List<String> getImages() {
        return images;
    }
}
