/*
 * Carries three strings, budgetId, budgetName and unused, all set by its one constructor into
 * public fields.
 */
package com.jalrodex.gongwubao.util.event;

/**账单---预算详情支付*/
public class PublicPayBudgetEvent {

    public PublicPayBudgetEvent(String budgetId, String budgetName, String unused) {
        this.budgetId = budgetId;
        this.budgetName = budgetName;
        this.unused = unused;
    }

    public String budgetId;
    public String budgetName;
    public String unused;
}
