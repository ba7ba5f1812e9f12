/*
 * View contract for screens whose loaded data is a CompanyEmployeeBean.
 */
package com.jalrodex.gongwubao.flow;

import com.jalrodex.common.ivew.BaseMvpView;

public interface IChooseApproverView extends BaseMvpView<CompanyEmployeeBean>{
}
