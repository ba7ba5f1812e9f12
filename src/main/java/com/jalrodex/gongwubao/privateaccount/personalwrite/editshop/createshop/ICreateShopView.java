/*
 * Base view contract for the create-shop screen, adding no methods.
 */
package com.jalrodex.gongwubao.privateaccount.personalwrite.editshop.createshop;

import com.jalrodex.common.ivew.BaseMvpView;

public interface ICreateShopView extends BaseMvpView {}
