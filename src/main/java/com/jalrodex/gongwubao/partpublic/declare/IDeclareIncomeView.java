/*
 * Callbacks that DeclareIncomePresenter uses to deliver image uploads, submit results, declaration
 * details and the default flow to its screen.
 */
package com.jalrodex.gongwubao.partpublic.declare;

import com.jalrodex.common.ivew.BaseMvpView;
import com.jalrodex.gongwubao.partpublic.budget.PublicProcessDefaultBean;

public interface IDeclareIncomeView extends BaseMvpView {
    void onUpLoadImgSuc(String url, String location);

    void onSubmitSuc(DeclareResult response);

    void onLoadDetailSuc(DeclareDetailBean response);

    void onLoadProcessDefaultSuc(PublicProcessDefaultBean response);
}
