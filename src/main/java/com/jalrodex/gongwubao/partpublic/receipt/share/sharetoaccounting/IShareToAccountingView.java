/*
 * Contract for the share-to-accounting view: shop-list loaded and submit-succeeded callbacks on
 * top of BaseMvpView.
 */
package com.jalrodex.gongwubao.partpublic.receipt.share.sharetoaccounting;

import com.jalrodex.common.ivew.BaseMvpView;
import com.jalrodex.gongwubao.partpublic.record.edit.PublicShopListBean;

interface IShareToAccountingView extends BaseMvpView<ShareToAccountingBean> {

    void onLoadShopSuc(PublicShopListBean shopList);

    void onSubmitSuc();
}
