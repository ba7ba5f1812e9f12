/*
 * Sends the three network calls behind the purchase approval detail screen: load the detail,
 * accept, and refuse. Each shows progress first and hides it in both the success and failure
 * callbacks before calling the view, so the indicator is cleared after every response.
 */
package com.jalrodex.gongwubao.approval;

import com.jalrodex.common.network.NetworkCallback;
import com.jalrodex.common.presenter.BasePresenter;

import java.util.HashMap;

/**
 *自费采购审批具体详情Presenter
 */
public class ApprovalBuyDetailPresenter extends BasePresenter<IApprovalBuyDetailView> {
	public void requestBuyDetail(String stringExtra) {
		showProgress();
		HashMap<String, String> params = new HashMap<>();
		params.put("approvalId", stringExtra);
		// The id goes out as approvalId, and the parsed ApprovalBuyDetailBean is handed to
		// onLoadSuccess.
		networkRequest.get("http://app.server.example/gongwubao_approval_purchase/detail", params, true, new NetworkCallback<ApprovalBuyDetailBean>() {

			@Override
			protected void onSuccess(ApprovalBuyDetailBean approvalBuyDetailBean) {
				hideProgress();
				getView().onLoadSuccess(approvalBuyDetailBean,true);
			}

			@Override
			protected void onFail(int i, String s) {
				hideProgress();
				getView().onError(i,s);
			}
		});
	}

	/**
	 * Accept and refuse both end in approvalSuccess; refuse adds the reason alongside the same
	 * approvalId and password parameters.
	 */
	public void requestAgree(final String approvalId, final String password) {
		showProgress();
		HashMap<String, String> params = new HashMap<>();
		params.put("approvalId",approvalId);
		params.put("password",password);
		networkRequest.get("http://app.server.example/gongwubao_approval_purchase/accept", params, true, new NetworkCallback() {
			@Override
			protected void onSuccess(Object o) {
				hideProgress();
				getView().approvalSuccess();
			}

			@Override
			protected void onFail(int i, String s) {
				hideProgress();
				getView().onError(i,s);
			}
		});
	}

	public void requestRefuse(final String approvalId, final String reason, final String password) {
		showProgress();
		HashMap<String, String> params = new HashMap<>();
		params.put("approvalId",approvalId);
		params.put("reason",reason);
		params.put("password",password);
		networkRequest.get("http://app.server.example/gongwubao_approval_purchase/refuse", params, true, new NetworkCallback() {
			@Override
			protected void onSuccess(Object o) {
				hideProgress();
				getView().approvalSuccess();
			}

			@Override
			protected void onFail(int i, String s) {
				hideProgress();
				getView().onError(i,s);
			}
		});
	}
}
