/*
 * View contract for the book list, typed so that loads deliver PublicManageBooksBean pages.
 */
package com.jalrodex.gongwubao.partpublic.manage.bill;

import com.jalrodex.common.ivew.BaseMvpView;

public interface IPublicManageBooksView extends BaseMvpView<PublicManageBooksBean> {
}
