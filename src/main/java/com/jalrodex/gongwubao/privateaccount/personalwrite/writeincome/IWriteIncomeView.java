/*
 * Callbacks the income-entry presenter invokes: bill detail arrives through onLoadSuccess, plus
 * separate results for submitting, loading categories and uploading images.
 */
package com.jalrodex.gongwubao.privateaccount.personalwrite.writeincome;

import com.jalrodex.common.ivew.BaseMvpView;

public interface IWriteIncomeView extends BaseMvpView<BillDetailBean> {

    void onSubmitFail(int code, String message);

    void onLoadCatesFail(int code, String message);

    void onSubmitSuc();

    void onUpLoadImgSuc(String url,String filePath);

}
