/*
 * View contract for the mixed review screen, which receives a PublicReviewMixedBean through the
 * base MVP view callbacks.
 */
package com.jalrodex.gongwubao.partpublic.review.mixed;

import com.jalrodex.common.ivew.BaseMvpView;

public interface IPublicReviewMixedView extends BaseMvpView<PublicReviewMixedBean> {
}
