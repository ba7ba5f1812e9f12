/*
 * View contract for adding a category; it adds nothing beyond the base view typed to
 * AddCategoryBean.
 */
package com.jalrodex.gongwubao.privateaccount.personalwrite.editclassify.addclassify;

import com.jalrodex.common.ivew.BaseMvpView;

public interface IAddClassifyView extends BaseMvpView<AddCategoryBean> {


}
