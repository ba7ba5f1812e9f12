/*
 * View for the platform payment form, through which its presenter reports a loaded shop list, an
 * uploaded image set and a created payment.
 */
package com.jalrodex.gongwubao.pay;

import com.jalrodex.common.ivew.BaseMvpView;
import com.jalrodex.gongwubao.purchase.UpLoadImageBean;

public interface IPlatPayStyleView extends BaseMvpView {
    void requestShopSuc(ShopListBean shopListBean);

    void uploadImageSuccess(UpLoadImageBean upLoadImageBean);

    void paySuccess(PayBean payBean);
}
