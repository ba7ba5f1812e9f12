/*
 * Callbacks for one member's screen: member details, a completed kick-out, and a completed
 * authority toggle.
 */
package com.jalrodex.gongwubao.partpublic.manage.member;

import com.jalrodex.common.ivew.BaseMvpView;

public interface IPublicManageMemberView extends BaseMvpView<PublicManageMemberBean> {

    void onKickOutSuc();

    void onAuthorityCheckedSuc();
}
