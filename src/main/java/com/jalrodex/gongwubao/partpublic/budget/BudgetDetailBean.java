/*
 * Holds what the apply form refills from a saved budget: amount as text, name, description and
 * images, all read-only, with no id or date, unlike the detail-screen bean.
 */
package com.jalrodex.gongwubao.partpublic.budget;

import java.util.List;

/**
 * Answer of /budget/detail as the apply form reloads it.
 */
public class BudgetDetailBean {
    private String amount;
    private String name;
    private String desc;
    private List<String> images;

    public String getAmount() {
        return amount;
    }

    public String getName() {
        return name;
    }

    public String getDesc() {
        return desc;
    }

    public List<String> getImages() {
        return images;
    }
}
