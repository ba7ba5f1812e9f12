/*
 * Callbacks for the transfer-entry presenter, which reuses the income package's BillDetailBean and
 * reports success through onTransferSuc rather than a generic submit callback.
 */
package com.jalrodex.gongwubao.privateaccount.personalwrite.writetransfer;

import com.jalrodex.common.ivew.BaseMvpView;
import com.jalrodex.gongwubao.privateaccount.personalwrite.writeincome.BillDetailBean;

public interface IWriteTransferView extends BaseMvpView<BillDetailBean> {

    void onSubmitFail(int code, String message);

    void onLoadCatesFail(int code, String message);

    void onTransferSuc();

    void onUpLoadImgSuc(String url, String filePath);
}
