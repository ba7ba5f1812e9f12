/*
 * Callbacks the application screen receives from its presenter for upload, submission and detail
 * loading.
 */
package com.jalrodex.gongwubao.partmine.company;

import com.jalrodex.common.ivew.BaseMvpView;

public interface ICompanyApplyInfoView extends BaseMvpView {

    void onUpLoadImgSuc(String imgUrl,String localPath);

    void onApplySuc(CompanyApplyInfoResult response);

    void onLoadDataSuc(CompanyApplyDetailBean response);
}
