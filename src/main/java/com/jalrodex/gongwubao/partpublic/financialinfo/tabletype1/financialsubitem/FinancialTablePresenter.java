/*
 * Reloads a statement for a statementId and a date picked in the fragment. It calls the same
 * endpoint as FinancialTableType1Presenter and returns the whole FinancialTableType1Bean, from
 * which the fragment picks its own page.
 */
package com.jalrodex.gongwubao.partpublic.financialinfo.tabletype1.financialsubitem;

import com.jalrodex.common.network.NetworkCallback;
import com.jalrodex.common.presenter.BasePresenter;
import com.jalrodex.gongwubao.partpublic.financialinfo.tabletype1.FinancialTableType1Bean;

import java.util.HashMap;

public class FinancialTablePresenter extends BasePresenter<IFinancialTableView> {
    public void requestData(String statementId, String date) {
        showProgress();
        // Both values go into the query map unchanged. Progress is hidden in each callback, so it
        // closes on success and on failure alike.
        HashMap<String, String> params = new HashMap<>();
        params.put("statementId", statementId);
        params.put("date", date);
        networkRequest.get("https://app.example/accounting_statement/general", params, true, new NetworkCallback<FinancialTableType1Bean>() {
            @Override
            protected void onSuccess(FinancialTableType1Bean response) {
                hideProgress();
                getView().onLoadSuccess(response, true);
            }

            @Override
            protected void onFail(int errorCode, String message) {
                hideProgress();
                getView().onError(errorCode, message);
            }
        });
    }
}
