/*
 * Subclass of the review list screen that sends both refresh and load-more requests to the
 * write-off list endpoint and sets the screen title to "报销".
 */
package com.jalrodex.gongwubao.partpublic.review.list;

public class PublicReviewListRepayActivity extends PublicReviewListActivity {
    @Override
    protected void refreshData() {
        presenter.loadData("https://app.review.example/audit_writeoff/list", type);
    }

    @Override
    protected void setCurrentTitle() {
        setTitle("报销");
    }

    @Override
    protected void loadDataMore() {
        presenter.loadDataMore("https://app.review.example/audit_writeoff/list", type);
    }

}
