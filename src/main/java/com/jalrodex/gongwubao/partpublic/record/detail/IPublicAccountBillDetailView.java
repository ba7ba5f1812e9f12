/*
 * Declares the public bill detail view, fed PublicAccountBillDetailBean, plus a callback after a
 * budget unbinds.
 */
package com.jalrodex.gongwubao.partpublic.record.detail;

import com.jalrodex.common.ivew.BaseMvpView;

public interface IPublicAccountBillDetailView extends BaseMvpView<PublicAccountBillDetailBean> {
    void onUnBindBudgetSuc();
}
