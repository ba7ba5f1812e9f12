package com.jalrodex.gongwubao.purchase;

import com.jalrodex.common.ivew.BaseMvpView;

/**
 * 选择企业接口
 */
public interface IChooseCompanyView extends BaseMvpView<CompanyListBean>{
}
