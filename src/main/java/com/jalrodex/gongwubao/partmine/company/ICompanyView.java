/*
 * View contract receiving the company list as CompanyBean data.
 */
package com.jalrodex.gongwubao.partmine.company;

import com.jalrodex.common.ivew.BaseMvpView;

public interface ICompanyView extends BaseMvpView<CompanyBean> {
}
