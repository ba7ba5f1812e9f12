/*
 * Callbacks for the invitation screen: list results plus a notice after an invite succeeds.
 */
package com.jalrodex.gongwubao.partpublic.manage.member;

import com.jalrodex.common.ivew.BaseMvpView;

public interface IPublicManageInvitationView extends BaseMvpView<PublicManageInvitationBean> {

    void onInviteSuc();
}
