package com.jalrodex.gongwubao.partpublic.budget;

/**
 * Answer of /budget/apply: the link the app opens next.
 */
public class PublicApplyBudgetResult {
    private String link;

    public String getLink() {
        return link;
    }
}
