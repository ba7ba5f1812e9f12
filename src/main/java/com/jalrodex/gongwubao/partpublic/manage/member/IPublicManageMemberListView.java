/*
 * Callbacks for the member list screen: list results plus a notice after quitting.
 */
package com.jalrodex.gongwubao.partpublic.manage.member;

import com.jalrodex.common.ivew.BaseMvpView;

public interface IPublicManageMemberListView extends BaseMvpView<PublicManageMemberListBean> {

    void onQuitSuc();
}
