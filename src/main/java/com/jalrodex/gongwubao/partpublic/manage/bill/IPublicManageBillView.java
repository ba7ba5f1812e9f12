/*
 * View callbacks for the bill range screen: the bill count has loaded, or the copy has finished.
 */
package com.jalrodex.gongwubao.partpublic.manage.bill;

import com.jalrodex.common.ivew.BaseMvpView;

public interface IPublicManageBillView extends BaseMvpView {
    void onLoadBillSuc(BillCountResult billCountResult);
    void onCopyBillSuc();
}
