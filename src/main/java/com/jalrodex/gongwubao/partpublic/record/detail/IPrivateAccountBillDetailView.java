/*
 * Declares the view contract for a private bill detail, delivering PrivateAccountBillDetailBean.
 */
package com.jalrodex.gongwubao.partpublic.record.detail;

import com.jalrodex.common.ivew.BaseMvpView;

public interface IPrivateAccountBillDetailView extends BaseMvpView<PrivateAccountBillDetailBean> {
}
