/*
 * View contract for the buyer list, adding a callback for finished deletes.
 */
package com.jalrodex.gongwubao.partpublic.invoice.buyerslist;

import com.jalrodex.common.ivew.BaseMvpView;

interface IBuyerListView extends BaseMvpView<BuyerListBean>{
    void onDeleteSuccess(BuyerListBean response, boolean isRefresh);
}
