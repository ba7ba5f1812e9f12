/*
 * Fetches the company list for the picker, showing progress during the request. Progress is hidden
 * on both success and failure before the view is told, through onLoadSuccess with isRefresh set to
 * true or through onError with the server's code and message.
 */
package com.jalrodex.gongwubao.purchase;

import com.jalrodex.common.network.NetworkCallback;
import com.jalrodex.common.presenter.BasePresenter;

public class ChooseCompanyPresenter extends BasePresenter<IChooseCompanyView> {
    public void requestCompanyList(){
        showProgress();
        networkRequest.get("http://app.company.example/gongwubao_company/list", null, true, new NetworkCallback<CompanyListBean>() {
            @Override
            protected void onSuccess(CompanyListBean bean) {
                hideProgress();
                getView().onLoadSuccess(bean,true);
            }

            @Override
            protected void onFail(int code, String message) {
                hideProgress();
                getView().onError(code,message);
            }
        });
    }
}
