/*
 * View for the invited-me list plus an accept/refuse result callback.
 */
package com.jalrodex.gongwubao.partwait.invited;

import com.jalrodex.common.ivew.BaseMvpView;

/**
 * 邀请我的
 *
 */
public interface IInvitedMeView extends BaseMvpView<InviteMeListBean> {

    void onInviteSuc(boolean isAgree);
}
