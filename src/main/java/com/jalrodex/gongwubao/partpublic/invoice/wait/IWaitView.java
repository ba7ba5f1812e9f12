package com.jalrodex.gongwubao.partpublic.invoice.wait;

import com.jalrodex.common.ivew.BaseMvpView;

/**
 * Adds a delete callback so the activity can react once a pending invoice has been removed.
 */
interface IWaitView extends BaseMvpView<WaitBean> {
    void onDeleteSuc();
}
