/*
 * View for the personal advance form, through which the presenter reports a created payment or a
 * finished image upload.
 */
package com.jalrodex.gongwubao.pay;

import com.jalrodex.common.ivew.BaseMvpView;
import com.jalrodex.gongwubao.purchase.UpLoadImageBean;

public interface IPersonalAdvanceView extends BaseMvpView {
    void requestSuccess(PayBean payBean);

    void uploadImageSuccess(UpLoadImageBean upLoadImageBean);
}
