/*
 * Callbacks FromPrivatePresenter reports to: bill data through the inherited load callback, plus
 * upload, submit and shop-list results.
 */
package com.jalrodex.gongwubao.partpublic.fromprivate;

import com.jalrodex.common.ivew.BaseMvpView;
import com.jalrodex.gongwubao.partpublic.record.edit.PublicShopListBean;

public interface IFromPrivateView extends BaseMvpView<FromPrivateBean> {
    void onUpLoadImgSuc(String imgUrl, String imgPath);

    void onSubmitSuc(FromPrivateSubmitResult result);

    void onLoadShopSuc(PublicShopListBean list);
}
