/*
 * Defines the view contract through which the presenter delivers balance results and errors.
 */
package com.jalrodex.gongwubao.partpublic.financialinfo.tabletype2;

import com.jalrodex.common.ivew.BaseMvpView;

interface IFinancialTableType2View extends BaseMvpView<FinancialTableType2Bean> {
}
