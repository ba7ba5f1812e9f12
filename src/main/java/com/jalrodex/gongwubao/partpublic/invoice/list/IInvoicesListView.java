/*
 * Package-private view contract that receives InvoicesListBean results; it declares nothing beyond
 * BaseMvpView.
 */
package com.jalrodex.gongwubao.partpublic.invoice.list;

import com.jalrodex.common.ivew.BaseMvpView;

interface IInvoicesListView extends BaseMvpView<InvoicesListBean> {
}
