/*
 * View contract for the receipt picker screen, fed with PublicReceiptsBean pages.
 */
package com.jalrodex.gongwubao.partpublic.receipt.share;

import com.jalrodex.common.ivew.BaseMvpView;

public interface IPublicReceiptsView extends BaseMvpView<PublicReceiptsBean> {
}
