/*
 * Loads the pay list page by page and hands each page to the view. loadData fetches page one
 * behind a first-load progress indicator, while loadDataMore sends the wp value saved from the
 * previous response. Both store the response's wp and end flag in fields inherited from
 * BasePresenter, so loadDataMore depends on an earlier successful load having set wp.
 */
package com.jalrodex.gongwubao.partpublic.pay.list;

import com.jalrodex.common.network.NetworkCallback;
import com.jalrodex.common.presenter.BasePresenter;

import java.util.HashMap;
import java.util.Map;

public class PublicPayListPresenter extends BasePresenter<IPublicPayListView> {


	public void loadData() {
		showFirstProgress();
		networkRequest.get("https://app.example/pay_order/list", null, true, new NetworkCallback<PublicPayListBean>() {
			@Override
			protected void onSuccess(PublicPayListBean response) {
				hideProgress();
				getView().onLoadSuccess(response, true);
				wp = response.getWp();
				isEnd = response.isIsEnd();
			}

			@Override
			protected void onFail(int i, String s) {
				hideProgress();
				getView().onError(i, s);
			}
		});
	}

	public void loadDataMore() {
		Map<String, String> params = new HashMap<>();
		params.put("wp", wp);
		networkRequest.get("https://app.example/pay_order/list", params, true, new NetworkCallback<PublicPayListBean>() {
			@Override
			protected void onSuccess(PublicPayListBean response) {
				getView().onLoadSuccess(response, false);
				wp = response.getWp();
				isEnd = response.isIsEnd();
			}

			@Override
			protected void onFail(int i, String s) {
				getView().onError(i, s);
			}
		});
	}
}
