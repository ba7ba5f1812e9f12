/*
 * View contract that the receipt screen implements and its presenter calls back on.
 */
package com.jalrodex.gongwubao.partpublic.receipt.create;

import com.jalrodex.common.ivew.BaseMvpView;

public interface IPublicReceiptCreateView extends BaseMvpView {

    void onUpLoadImgSuc(String imgUrl, String imgPath);

    /**
     * 提交成功
     */
    void onSubmitSuc();
}
