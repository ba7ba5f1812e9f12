/*
 * Adds nothing to BasePresenter beyond binding it to IApprovalReimburseView.
 */
package com.jalrodex.gongwubao.approval;

import com.jalrodex.common.presenter.BasePresenter;

public class ApprovalReimbursePresenter extends BasePresenter<IApprovalReimburseView> {


}
