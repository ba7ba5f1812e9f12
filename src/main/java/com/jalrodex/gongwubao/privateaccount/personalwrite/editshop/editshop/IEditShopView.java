/*
 * Callbacks the edit-shop presenter calls after a failed load, a deletion or a saved reorder.
 */
package com.jalrodex.gongwubao.privateaccount.personalwrite.editshop.editshop;

import com.jalrodex.common.ivew.BaseMvpView;

public interface IEditShopView extends BaseMvpView<ShopHomeListBean> {
    void onLoadShopFail(int code, String msg);

    void onShopDelSuc(String shop);

    void onShopOrderSuc();
}
