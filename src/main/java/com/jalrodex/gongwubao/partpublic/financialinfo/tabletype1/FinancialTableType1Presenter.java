/*
 * Requests a statement's pages for a statementId and a date, and passes the result, or the error
 * code and message, to the view.
 */
package com.jalrodex.gongwubao.partpublic.financialinfo.tabletype1;

import com.jalrodex.common.network.NetworkCallback;
import com.jalrodex.common.presenter.BasePresenter;

import java.util.HashMap;

public class FinancialTableType1Presenter extends BasePresenter<IFinancialTableType1View> {
    public void requestData(String statementId, String date){
        showProgress();
        // Both values go into the map unchanged, including null, since HashMap accepts null
        // values.
        HashMap<String,String> params = new HashMap<>();
        params.put("statementId",statementId);
        params.put("date",date);
        networkRequest.get("https://app.example/accounting_statement/general", params, true, new NetworkCallback<FinancialTableType1Bean>() {
            @Override
            protected void onSuccess(FinancialTableType1Bean response) {
                // Progress is hidden in each callback, so it closes on either outcome.
                hideProgress();
                getView().onLoadSuccess(response,true);
            }

            @Override
            protected void onFail(int errorCode, String message) {
                hideProgress();
                getView().onError(errorCode,message);
            }
        });
    }
}
