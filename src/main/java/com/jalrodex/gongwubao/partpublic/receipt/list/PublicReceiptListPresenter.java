/*
 * Loads the receipt list for a status page by page and deletes receipts over the network,
 * reporting each result to the attached view. The paging cursor wp and the isEnd flag come from
 * the latest successful list response. loadData starts from the first page, and loadDataMore sends
 * wp to fetch the next page.
 */
package com.jalrodex.gongwubao.partpublic.receipt.list;

import com.google.gson.Gson;
import com.jalrodex.common.network.NetworkCallback;
import com.jalrodex.common.presenter.BasePresenter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PublicReceiptListPresenter extends BasePresenter<IPublicReceiptListView> {
	public void loadData(String type) {
		showFirstProgress();
		Map<String, String> params = new HashMap<>();
		// The tab's type is sent as the "status" filter.
		params.put("status", type);
		networkRequest.get("https://api.receipts.example/receipt_my/list", params,true, new NetworkCallback<PublicReceiptListBean>() {
			@Override
			protected void onSuccess(PublicReceiptListBean response) {
				hideProgress();
				getView().onLoadSuccess(response, true);
				// The cursor and end flag are stored after the view has handled the page.
				wp = response.getWp();
				isEnd = response.isIsEnd();
			}

			@Override
			protected void onFail(int code, String message) {
				hideProgress();
				getView().onError(code, message);
			}
		});
	}

	public void loadDataMore(String type) {
		Map<String, String> params = new HashMap<>();
		params.put("status", type);
		// wp comes from the previous successful response, so this should follow a successful
		// loadData.
		params.put("wp", wp);
		networkRequest.get("https://api.receipts.example/receipt_my/list", params,true, new NetworkCallback<PublicReceiptListBean>() {
			@Override
			protected void onSuccess(PublicReceiptListBean response) {
				getView().onLoadSuccess(response, false);
				wp = response.getWp();
				isEnd = response.isIsEnd();
			}

			@Override
			protected void onFail(int code, String message) {
				getView().onError(code, message);
			}
		});
	}

	public void deleteReceipts(List<String> listSelected) {
		showFirstProgress();
		Map<String, String> params = new HashMap<>();
		// All ids travel in one parameter as a JSON array string, for example ["a","b"].
		params.put("receiptIds", new Gson().toJson(listSelected));
		networkRequest.get("https://api.receipts.example/receipt_my/delete", params,true, new NetworkCallback() {
			@Override
			protected void onSuccess(Object data) {
				hideProgress();
				getView().onDeleteSuccess();
			}

			@Override
			protected void onFail(int code, String message) {
				hideProgress();
				getView().onError(code, message);
			}
		});
	}
}
