/*
 * Fetches approvers, filtered by bookId when one is given, and hands them to the view sorted for
 * the letter index. Each bean first computes its header, then the list is sorted by header so
 * equal letters sit together. The adapter's section headers and the side bar search rely on that
 * order.
 */
package com.jalrodex.gongwubao.partpublic.process;

import android.text.TextUtils;
import android.util.Log;

import com.jalrodex.common.network.NetworkCallback;
import com.jalrodex.common.presenter.BasePresenter;

import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;

public class PublicApproverListPresenter extends BasePresenter<IPublicApproverListView> {


	public void loadData(String bookId) {
		showProgress();
		Map<String, String> params = new HashMap<>();
		if (!TextUtils.isEmpty(bookId)) {
			params.put("bookId", bookId);
		}
		networkRequest.get("https://app.example/flow/auditors", params, true, new NetworkCallback<PublicApproverListBean>() {
			@Override
			protected void onSuccess(PublicApproverListBean response) {
				hideProgress();
				if (response != null && response.getList() != null && response.getList().size() > 0) {
					for (PublicApproverListBean.ListBean bean : response.getList()) {
						bean.processHeader();
						Log.i("111111111", "header==" + bean.getHeader());
					}
					// String.compareTo orders by character code, so headers B, A, # become #, A,
					// B; Collections.sort is stable, keeping server order within a letter.
					Collections.sort(response.getList(), new Comparator<PublicApproverListBean.ListBean>() {
						@Override
						public int compare(PublicApproverListBean.ListBean lhs, PublicApproverListBean.ListBean rhs) {
							return (lhs.getHeader()).compareTo(rhs.getHeader());
						}
					});
				}
				getView().onLoadSuccess(response, true);
			}

			@Override
			protected void onFail(int i, String s) {
				hideProgress();
				getView().onError(i, s);
			}
		});
	}
}
