/*
 * View contract for the receipt list, adding a delete-success callback.
 */
package com.jalrodex.gongwubao.partpublic.receipt.list;

import com.jalrodex.common.ivew.BaseMvpView;

public interface IPublicReceiptListView extends BaseMvpView<PublicReceiptListBean> {
    void onDeleteSuccess();
}
