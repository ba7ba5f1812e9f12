/*
 * Defines the view for the invite list, which receives InviteListBean results through BaseMvpView.
 */
package com.jalrodex.gongwubao.partwait.invite;

import com.jalrodex.common.ivew.BaseMvpView;

public interface IMyInviteView extends BaseMvpView<InviteListBean> {
}
