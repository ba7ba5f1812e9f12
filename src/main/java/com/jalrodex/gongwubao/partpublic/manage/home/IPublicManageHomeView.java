/*
 * Adds a delete-book success callback to the base view for PublicManageHomeBean results.
 */
package com.jalrodex.gongwubao.partpublic.manage.home;

import com.jalrodex.common.ivew.BaseMvpView;

public interface IPublicManageHomeView extends BaseMvpView<PublicManageHomeBean> {

    void onDeleteBookSuc();

}
