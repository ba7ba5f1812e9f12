/*
 * Loads the company list, using the first-load progress indicator, and hands the response to the
 * view as a reset of its data. delete sends a request with an empty parameter map; on success it
 * only hides progress and does not notify the view, while failures go to onError.
 */
package com.jalrodex.gongwubao.partmine.company;

import com.jalrodex.common.network.NetworkCallback;
import com.jalrodex.common.presenter.BasePresenter;

import java.util.HashMap;
import java.util.Map;

public class CompanyPresenter extends BasePresenter<ICompanyView> {

    public void loadData(){
        showFirstProgress();
        networkRequest.get("https://app.example/company/list", null, true, new NetworkCallback<CompanyBean>() {
            @Override
            protected void onSuccess(CompanyBean response) {
                hideProgress();
                // isReset is always true because the list is fetched whole with no paging.
                getView().onLoadSuccess(response,true);
            }

            @Override
            protected void onFail(int code, String error) {
                hideProgress();
                getView().onError(code,error);
            }
        });
    }

    public void delete(){
        showProgress();
        Map<String,String> params=new HashMap<>();
        networkRequest.get("https://app.example/book/delete", params, true, new NetworkCallback() {
            @Override
            protected void onSuccess(Object response) {
                hideProgress();

            }

            @Override
            protected void onFail(int code, String error) {
                hideProgress();
                getView().onError(code, error);
            }
        });
    }
}
