/*
 * Callbacks through which EditOutlayPresenter reports a delete, a save, an image upload, the
 * loading of editable items and their failures.
 */
package com.jalrodex.gongwubao.main.tabprivate.todaymonthacctount.editoutlay;

import com.jalrodex.common.ivew.BaseMvpView;
import com.jalrodex.gongwubao.privateaccount.personalwrite.writeincome.BillDetailBean;

/**
 * 编辑详情界面的回调
 */
public interface IEditOutlayView extends BaseMvpView<EditOutLayBean>{

    void onDelDataSuc();

    void onUpLoadImgSuc(String imgUrl, String imgPath);

    void onEditSuc();

    /**
     * The presenter calls this only for fail codes -1 and 1003 when loading editable items.
     */
    void onLoadCatesFail(int failCode, String msg);
    void onLoadDetailFail(int failCode, String msg);
    void onEditAllItem(BillDetailBean response);

}
