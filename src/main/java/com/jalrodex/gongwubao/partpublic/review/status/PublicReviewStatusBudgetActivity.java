/*
 * Sets up the review-status screen for budget lists. It stores the status query value and type "1"
 * in the shared fields, sets the title, and sends first and later page loads to the budget
 * requests.
 */
package com.jalrodex.gongwubao.partpublic.review.status;

/*
*         1、	预算编辑审核状态 type 1
*         1)	接口地址：/budget/list
*/

public class PublicReviewStatusBudgetActivity extends PublicReviewStatusActivity {

    @Override
    protected void getIntentData() {
        status = getQueryParameter("status");
        type = "1";
    }

    @Override
    protected void refreshData() {
        presenter.loadBudget(status);
    }

    @Override
    protected void setCurrentTitle() {
        setTitle("预算列表");
    }

    @Override
    protected void loadDataMore() {
        presenter.loadBudgetMore();
    }
}
