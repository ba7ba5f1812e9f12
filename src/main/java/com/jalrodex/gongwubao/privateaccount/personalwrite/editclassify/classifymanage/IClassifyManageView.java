/*
 * Callbacks the category presenter calls for delete, order and load-failure results, on top of the
 * base view.
 */
package com.jalrodex.gongwubao.privateaccount.personalwrite.editclassify.classifymanage;

import com.jalrodex.common.ivew.BaseMvpView;

public interface IClassifyManageView extends BaseMvpView<CategoryListBean> {
    void onDelCategorySuc(String cate);
    void onLoadCateFail(int errorCode, String message);
    void onCategoryOrderSuc();
}
