package com.jalrodex.gongwubao.partwait.myshare;

import com.jalrodex.common.ivew.BaseMvpView;

/**
 * 我分享的票据
 *
 */
public interface IMyShareView extends BaseMvpView<MyShareTicketBean> {
}
