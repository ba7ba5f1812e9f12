/*
 * Carries a budget id and, optionally, seven more string details of that budget in public fields.
 */
package com.jalrodex.gongwubao.util.event;

/**个人版---绑定预算*/
public class BindBudgetEvent {

    public String budgetId;
    public String name;
    public String desc;
    public String date;
    public String link;
    public String amount;
    public String used;
    public String unused;

    /**
     * This form sets only budgetId; name, desc, date, link, amount, used and unused stay null.
     */
    public BindBudgetEvent(String budgetId) {
        this.budgetId = budgetId;
    }

    public BindBudgetEvent(String budgetId, String name, String desc, String date, String link, String amount, String used, String unused) {
        this.budgetId = budgetId;
        this.name = name;
        this.desc = desc;
        this.date = date;
        this.link = link;
        this.amount = amount;
        this.used = used;
        this.unused = unused;
    }
}
