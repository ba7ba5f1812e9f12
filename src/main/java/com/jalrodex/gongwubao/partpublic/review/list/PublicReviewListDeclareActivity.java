/*
 * Income declaration review list: sends first-page and next-page requests for the current tab's
 * status to the income audit endpoint and sets its title.
 */
package com.jalrodex.gongwubao.partpublic.review.list;

public class PublicReviewListDeclareActivity extends PublicReviewListActivity {

    @Override
    protected void refreshData() {
        presenter.loadData("https://app.backend.example/audit_income/list", type);
    }

    @Override
    protected void setCurrentTitle() {
        setTitle("收入申报");
    }

    @Override
    protected void loadDataMore() {
        presenter.loadDataMore("https://app.backend.example/audit_income/list", type);
    }
}
