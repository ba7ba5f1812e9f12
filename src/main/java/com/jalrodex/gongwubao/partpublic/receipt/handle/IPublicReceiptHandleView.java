package com.jalrodex.gongwubao.partpublic.receipt.handle;

import com.jalrodex.common.ivew.BaseMvpView;
import com.jalrodex.gongwubao.partpublic.record.edit.PublicShopListBean;

/**
 * View of one receipt: its detail, the shop list, uploads and the result of each action.
 */
public interface IPublicReceiptHandleView extends BaseMvpView<PublicReceiptHandleBean> {

    void onLoadShopSuc(PublicShopListBean response);

    void onUpLoadImgSuc(String imgUrl, String imgPath);

    void onSubmitSuc();

    void onRefuseSuc();

    void onAgreeSuc(PublicReceiptHandleResult response);

    void onCancelSuc();

    void onEditSuc(PublicReceiptHandleResult response);
}
