/*
 * Sends one statistics request for a year and month and hands the parsed PrivateHistogramBean to
 * the attached view. A progress indicator is shown before the request. It is hidden on both
 * success and failure, before the view is told the outcome.
 */
package com.jalrodex.gongwubao.privateaccount.personalstatistics.histogram;

import android.text.TextUtils;

import com.jalrodex.common.network.NetworkCallback;
import com.jalrodex.common.presenter.BasePresenter;

import java.util.HashMap;

public class PrivateHistogramPresenter extends BasePresenter<IPrivateHistogramView> {

	/**
	 * @param chartType 1:柱状图 2: 饼形图
	 */
	public void requestStatisticData(final String year, String month, String chartType, String min, String filters) {
		showProgress();

		HashMap<String, String> params = new HashMap<>();
		params.put("year", year);
		params.put("month", month);
		params.put("chartType", chartType);
		// min and filters are optional: null or empty values are left out of the query rather than
		// sent blank.
		if (!TextUtils.isEmpty(min)) {
			params.put("min", min);
		}
		if (!TextUtils.isEmpty(filters)) {
			params.put("filters", filters);
		}
		networkRequest.get("https://app.example/private_bill_statistic", params, true, new NetworkCallback<PrivateHistogramBean>() {
			@Override
			protected void onSuccess(PrivateHistogramBean data) {
				hideProgress();
				getView().onLoadSuccess(data, true);
			}

			@Override
			protected void onFail(int errorCode, String msg) {
				hideProgress();
				getView().onError(errorCode, msg);
			}
		});
	}
}
