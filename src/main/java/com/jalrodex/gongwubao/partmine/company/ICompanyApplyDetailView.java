/*
 * View contract for company application details, adding a cancel-success callback.
 */
package com.jalrodex.gongwubao.partmine.company;

import com.jalrodex.common.ivew.BaseMvpView;

public interface ICompanyApplyDetailView extends BaseMvpView<CompanyApplyDetailBean> {

    void onCancelApplySuc();
}
