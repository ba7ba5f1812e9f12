package com.jalrodex.gongwubao.partwait.sharedtometicket;

import com.jalrodex.common.ivew.BaseMvpView;

/**
 *  分享给我的票
 */

public interface IShareToMeTicketView extends BaseMvpView<ShareToMeBean> {
}
