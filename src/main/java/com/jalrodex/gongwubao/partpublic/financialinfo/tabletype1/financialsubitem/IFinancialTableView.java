/*
 * View contract for one statement-page fragment, which receives the full FinancialTableType1Bean
 * on each reload.
 */
package com.jalrodex.gongwubao.partpublic.financialinfo.tabletype1.financialsubitem;

import com.jalrodex.common.ivew.BaseMvpView;
import com.jalrodex.gongwubao.partpublic.financialinfo.tabletype1.FinancialTableType1Bean;

public interface IFinancialTableView extends BaseMvpView<FinancialTableType1Bean> {

}
