/*
 * Callbacks for the role screen: role data plus a notice after a role change succeeds.
 */
package com.jalrodex.gongwubao.partpublic.manage.member;

import com.jalrodex.common.ivew.BaseMvpView;

public interface IPublicManageRoleView extends BaseMvpView<PublicManageRoleBean> {

    void onChangeRoleSuc();
}
