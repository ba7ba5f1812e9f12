/*
 * Fetches the company staff list with a GET request while showing progress, then passes the result
 * to the view's onLoadSuccess with refresh set to true, or the failure code and message to
 * onError.
 */
package com.jalrodex.gongwubao.flow;

import com.jalrodex.common.network.NetworkCallback;
import com.jalrodex.common.presenter.BasePresenter;

public class ChooseApproverPresenter extends BasePresenter<IChooseApproverView> {

    public void requestEmployeelist() {
        showProgress();
        networkRequest.get( "http://api.example/gongwubao_company/staffs", null, true, new NetworkCallback<CompanyEmployeeBean>() {

            @Override
            protected void onSuccess(CompanyEmployeeBean bean) {
                hideProgress();
                getView().onLoadSuccess(bean, true);
            }

            @Override
            protected void onFail(int code, String message) {
                hideProgress();
                getView().onError(code, message);
            }
        });
    }
}
