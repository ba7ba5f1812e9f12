/*
 * View contract for the menu screen, typed to FinancialInfoMenuBean responses.
 */
package com.jalrodex.gongwubao.partpublic.financialinfo.menu;

import com.jalrodex.common.ivew.BaseMvpView;

interface IFinancialInfoMenuView extends BaseMvpView<FinancialInfoMenuBean> {

}
