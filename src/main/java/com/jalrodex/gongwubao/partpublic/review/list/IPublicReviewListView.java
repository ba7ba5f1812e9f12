/*
 * Review list callbacks, one per status tab; isRefresh is true for a fresh load and false for a
 * next page.
 */
package com.jalrodex.gongwubao.partpublic.review.list;

import com.jalrodex.common.ivew.BaseMvpView;

public interface IPublicReviewListView extends BaseMvpView<PublicReviewListBean> {

    void onLoadUnCheckedSuc(PublicReviewListBean response, boolean isRefresh);

    void onLoadCheckedSuc(PublicReviewListBean response, boolean isRefresh);

}
