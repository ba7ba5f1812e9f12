/*
 * View contract for a workmate picker screen, typed to PublicWorkmatesBean data.
 */
package com.jalrodex.gongwubao.partpublic.receipt.share;

import com.jalrodex.common.ivew.BaseMvpView;

public interface IPublicWorkmatesView extends BaseMvpView<PublicWorkmatesBean> {
}
