/*
 * Budget review list: points both first-page and next-page requests at the budget audit endpoint
 * with the current tab's status, and sets the budget title.
 */
package com.jalrodex.gongwubao.partpublic.review.list;

public class PublicReviewListBudgetActivity extends PublicReviewListActivity {

    @Override
    protected void refreshData() {
        presenter.loadData("https://app.backend.example/audit_budget/list", type);
    }

    @Override
    protected void setCurrentTitle() {
        setTitle("预算");
    }

    @Override
    protected void loadDataMore() {
        presenter.loadDataMore("https://app.backend.example/audit_budget/list", type);
    }
}
