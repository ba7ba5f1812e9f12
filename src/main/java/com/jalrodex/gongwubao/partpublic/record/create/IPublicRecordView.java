/*
 * Callbacks through which the presenter reports a finished image upload, a saved record and a
 * loaded shop list.
 */
package com.jalrodex.gongwubao.partpublic.record.create;

import com.jalrodex.common.ivew.BaseMvpView;
import com.jalrodex.gongwubao.partpublic.record.edit.PublicShopListBean;

public interface IPublicRecordView extends BaseMvpView {
    void onUpLoadImgSuc(String imgUrl, String imgPath);
    void onSubmitSuc();
    void onLoadShopSuc(PublicShopListBean response);
}
