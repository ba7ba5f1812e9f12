/*
 * Sets up the review-status screen for income declarations. It stores the status query value and
 * type "3" in the shared fields, sets the title, and sends first and later page loads to the
 * income requests.
 */
package com.jalrodex.gongwubao.partpublic.review.status;

/*
*         3、	收入申报审核状态 type 3
*         1)	接口地址：/income/list
*/

public class PublicReviewStatusDeclareActivity extends PublicReviewStatusActivity {

    @Override
    protected void getIntentData() {
        status = getQueryParameter("status");
        type = "3";
    }

    @Override
    protected void refreshData() {
        presenter.loadDeclare(status);
    }

    @Override
    protected void setCurrentTitle() {
        setTitle("收入申报列表");
    }

    @Override
    protected void loadDataMore() {
        presenter.loadDeclareMore();
    }

}
