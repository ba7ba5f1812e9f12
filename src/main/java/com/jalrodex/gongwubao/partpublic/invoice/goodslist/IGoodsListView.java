/*
 * Extends the base view, which already supplies onLoadSuccess and onError, with a callback for the
 * full catalogue.
 */
package com.jalrodex.gongwubao.partpublic.invoice.goodslist;

import com.jalrodex.common.ivew.BaseMvpView;

interface IGoodsListView extends BaseMvpView<GoodsListBean> {

    void onLoadAllSuccess(GoodsListBean response, boolean cacheReturned);
}
