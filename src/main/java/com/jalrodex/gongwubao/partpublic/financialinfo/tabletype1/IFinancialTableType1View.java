/*
 * View contract for the statement screen, typed to FinancialTableType1Bean responses.
 */
package com.jalrodex.gongwubao.partpublic.financialinfo.tabletype1;

import com.jalrodex.common.ivew.BaseMvpView;

interface IFinancialTableType1View extends BaseMvpView<FinancialTableType1Bean> {

}
