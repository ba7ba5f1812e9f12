/*
 * Purchase detail view: it loads a PurchaseDetailBean and is told when a cancel, delete or close
 * succeeds.
 */
package com.jalrodex.gongwubao.purchase;

import com.jalrodex.common.ivew.BaseMvpView;

public interface IPurchaseDetailView extends BaseMvpView<PurchaseDetailBean> {
    /**
     * 取消成功
     */
    void cancelSuc();
    void deleteSuc();
    void closeSuc();
}
