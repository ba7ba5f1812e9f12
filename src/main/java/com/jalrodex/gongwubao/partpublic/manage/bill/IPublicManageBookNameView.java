/*
 * View contract for the book rename screen; it adds nothing to BaseMvpView.
 */
package com.jalrodex.gongwubao.partpublic.manage.bill;

import com.jalrodex.common.ivew.BaseMvpView;

public interface IPublicManageBookNameView extends BaseMvpView{
}
