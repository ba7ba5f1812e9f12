/*
 * Callbacks that PublicPayPresenter invokes on its view after image upload, shop lookup, password
 * check and payment succeed.
 */
package com.jalrodex.gongwubao.partpublic.pay;

import com.jalrodex.common.ivew.BaseMvpView;
import com.jalrodex.gongwubao.partpublic.record.edit.PublicShopListBean;

public interface IPublicPayView extends BaseMvpView {
    void onUpLoadImgSuc(String imgUrl, String imgPath);

    void onLoadShopSuc(PublicShopListBean publicShopListBean);

    void onCheckNeedPasswordSuc(CheckNeedPasswordBean checkNeedPasswordBean);

    void onPaySuc(PublicPayResultBean response);
}
