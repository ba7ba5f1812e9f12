/*
 * Process-list view contract: list loads plus onSetDefaultSuc and onDeleteSuc callbacks.
 */
package com.jalrodex.gongwubao.partpublic.process;

import com.jalrodex.common.ivew.BaseMvpView;

public interface IPublicProcessListView extends BaseMvpView<PublicProcessListBean> {
	void onSetDefaultSuc();

	void onDeleteSuc();
}
