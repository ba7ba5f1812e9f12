/*
 * View contract receiving PrivateTableBean results from the table presenter.
 */
package com.jalrodex.gongwubao.privateaccount.personalstatistics.tabledis;

import com.jalrodex.common.ivew.BaseMvpView;

public interface IPrivateTableDisView extends BaseMvpView<PrivateTableBean> {

}
