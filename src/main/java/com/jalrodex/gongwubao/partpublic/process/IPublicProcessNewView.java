/*
 * Untyped view contract receiving a PublicProcessDetailBean plus create and edit success
 * callbacks.
 */
package com.jalrodex.gongwubao.partpublic.process;

import com.jalrodex.common.ivew.BaseMvpView;

public interface IPublicProcessNewView extends BaseMvpView {
	void onLoadData(PublicProcessDetailBean detail);

	void onCreateSuc();

	void onEditSuc();
}
