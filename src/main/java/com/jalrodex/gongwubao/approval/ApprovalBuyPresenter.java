/*
 * Presenter for IApprovalBuyView that adds nothing to BasePresenter.
 */
package com.jalrodex.gongwubao.approval;

import com.jalrodex.common.presenter.BasePresenter;

public class ApprovalBuyPresenter extends BasePresenter<IApprovalBuyView> {

}
