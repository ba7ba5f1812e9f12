/*
 * Sets up the review-status screen for reimbursement lists. It stores the status query value and
 * type "2" in the shared fields, sets the title, and sends first and later page loads to the
 * write-off requests.
 */
package com.jalrodex.gongwubao.partpublic.review.status;

/*
*         2、	报销申请审核状态 type 2
*         1)	接口地址：/writeoff/list
*/

public class PublicReviewStatusRepayActivity extends PublicReviewStatusActivity {

    @Override
    protected void getIntentData() {
        status = getQueryParameter("status");
        type = "2";
    }

    @Override
    protected void refreshData() {
        presenter.loadRepay(status);
    }

    @Override
    protected void setCurrentTitle() {
        setTitle("报销列表");
    }

    @Override
    protected void loadDataMore() {
        presenter.loadRepayMore();
    }

}
