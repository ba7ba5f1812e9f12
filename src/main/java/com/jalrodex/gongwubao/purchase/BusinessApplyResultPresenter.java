/*
 * Requests the current shop application status without parameters. It hides the progress indicator
 * when the call ends, then passes the result to the view's onLoadSuccess or the error to onError.
 */
package com.jalrodex.gongwubao.purchase;

import com.jalrodex.common.network.NetworkCallback;
import com.jalrodex.common.presenter.BasePresenter;
import com.jalrodex.gongwubao.approval.ApplyStateBean;

public class BusinessApplyResultPresenter extends BasePresenter<IBusinessApplyResultView> {


    public void requestBunsinessApply() {
        showProgress();
        networkRequest.get("http://app.example/gongwubao_shop/applystatus", null, true, new NetworkCallback<ApplyStateBean>() {

            @Override
            protected void onSuccess(ApplyStateBean applyStateBean) {
                hideProgress();
                // Every response is reported with isFirstLoad set to true.
                getView().onLoadSuccess(applyStateBean, true);
            }

            @Override
            protected void onFail(int code, String message) {
                hideProgress();
                getView().onError(code, message);
            }
        });
    }

}
