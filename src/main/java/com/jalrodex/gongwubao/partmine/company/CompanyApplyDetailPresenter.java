/*
 * Sends the two network requests behind the application detail screen; each is a GET whose only
 * parameter is companyId. Both show progress before sending and hide it in both callbacks, then
 * forward the result to the view. The detail bean goes to onLoadSuccess with haveMore fixed at
 * true, a successful cancel goes to onCancelApplySuc, and any failure goes to onError.
 */
package com.jalrodex.gongwubao.partmine.company;

import com.jalrodex.common.network.NetworkCallback;
import com.jalrodex.common.presenter.BasePresenter;

import java.util.HashMap;
import java.util.Map;

public class CompanyApplyDetailPresenter extends BasePresenter<ICompanyApplyDetailView> {

    public void loadData(String companyId) {
        showProgress();
        Map<String, String> map = new HashMap<>();
        map.put("companyId", companyId);
        networkRequest.get("https://app.service-host.example/company/detail", map, true, new NetworkCallback<CompanyApplyDetailBean>() {
            @Override
            protected void onSuccess(CompanyApplyDetailBean response) {
                hideProgress();
                // haveMore is passed as true on every call; CompanyApplyDetailActivity does not
                // read it.
                getView().onLoadSuccess(response, true);
            }

            @Override
            protected void onFail(int errorCode, String errorMsg) {
                hideProgress();
                getView().onError(errorCode, errorMsg);
            }
        });
    }

    public void cancel(String companyId) {
        showProgress();
        Map<String, String> map = new HashMap<>();
        map.put("companyId", companyId);
        // Uses a raw NetworkCallback because the response body is not read here; only the fact of
        // success is forwarded to the view.
        networkRequest.get("https://app.service-host.example/company/cancel", map, true, new NetworkCallback() {
            @Override
            protected void onSuccess(Object response) {
                hideProgress();
                getView().onCancelApplySuc();
            }

            @Override
            protected void onFail(int errorCode, String errorMsg) {
                hideProgress();
                getView().onError(errorCode, errorMsg);
            }
        });
    }
}
