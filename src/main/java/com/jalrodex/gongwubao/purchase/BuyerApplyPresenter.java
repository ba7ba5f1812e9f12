/*
 * Presenter bound to IBuyerApplyView with nothing beyond what BasePresenter provides.
 */
package com.jalrodex.gongwubao.purchase;

import com.jalrodex.common.presenter.BasePresenter;

public class BuyerApplyPresenter extends BasePresenter<IBuyerApplyView> {
}
