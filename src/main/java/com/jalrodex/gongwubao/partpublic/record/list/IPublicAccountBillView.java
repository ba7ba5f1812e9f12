/*
 * Callbacks for the account bill list view: separate day, month and all-time load results, each
 * with an isRefresh flag, plus a delete confirmation.
 */
package com.jalrodex.gongwubao.partpublic.record.list;

import com.jalrodex.common.ivew.BaseMvpView;

/**
 * 对公记账录列表
 *
 */
public interface IPublicAccountBillView extends BaseMvpView<PublicAccountBillBean> {
    void onLoadBillDaySuc(PublicAccountBillBean response, boolean isRefresh);

    void onLoadBillMonthSuc(PublicAccountBillBean response, boolean isRefresh);

    void onLoadBillAllSuc(PublicAccountBillBean response, boolean isRefresh);

    void onDeleteBillSuc();
}
