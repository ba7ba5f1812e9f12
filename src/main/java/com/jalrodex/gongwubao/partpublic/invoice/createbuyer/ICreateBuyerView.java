/*
 * Callbacks for the buyer form: loaded edit data, and a completed update or add.
 */
package com.jalrodex.gongwubao.partpublic.invoice.createbuyer;

import com.jalrodex.common.ivew.BaseMvpView;

interface ICreateBuyerView extends BaseMvpView {
    void onEditDataSuccess(CreateBuyerBean response, boolean hasMoreData);

    void onUpdateSuccess();

    void onCreateSuccess();
}
