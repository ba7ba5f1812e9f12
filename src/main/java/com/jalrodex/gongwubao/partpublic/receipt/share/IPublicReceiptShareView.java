/*
 * Callback contract through which the share presenter reports a completed share.
 */
package com.jalrodex.gongwubao.partpublic.receipt.share;

import com.jalrodex.common.ivew.BaseMvpView;

public interface IPublicReceiptShareView extends BaseMvpView {
    void onShareSuc();
}
