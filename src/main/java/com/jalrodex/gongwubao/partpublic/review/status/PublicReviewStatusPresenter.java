/*
 * Loads paged review-status lists from three endpoints (reimbursement, budget and income
 * declaration) and forwards each page to the matching view callback. Each kind has a first-page
 * call and a follow-up call. The first-page call sends the status filter, shows a progress
 * indicator and marks its result as a refresh; the follow-up sends only the saved wp cursor and
 * appends. Every successful response of any kind overwrites the inherited wp and isEnd, so a
 * follow-up continues whichever list loaded last. Failures report the code and message through
 * onError; first loads also hide their progress.
 */
package com.jalrodex.gongwubao.partpublic.review.status;

import com.jalrodex.common.network.NetworkCallback;
import com.jalrodex.common.presenter.BasePresenter;

import java.util.HashMap;
import java.util.Map;

public class PublicReviewStatusPresenter extends BasePresenter<IPublicReviewStatusView> {

    /**
     * First page of the reimbursement list. status is the only parameter, and the view is told to
     * replace its rows.
     */
    public void loadRepay(String status) {
        showFirstProgress();

        Map<String, String> params = new HashMap<>();
        params.put("status", status);

        networkRequest.get("https://service.example/writeoff/list", params, true, new NetworkCallback<PublicReviewStatusBean>() {
            @Override
            protected void onSuccess(PublicReviewStatusBean response) {
                hideProgress();
                getView().onLoadRepaySuc(response, true);
                // Saved after the view update. loadRepayMore sends this wp, and the activity
                // checks isEnd before asking for more.
                wp = response.getWp();
                isEnd = response.isIsEnd();
            }

            @Override
            protected void onFail(int code, String message) {
                hideProgress();
                // A failed first load leaves wp and isEnd as they were, so the next follow-up
                // reuses the earlier cursor.
                getView().onError(code, message);
            }
        });
    }

    /**
     * Follow-up calls send only wp and not status, and they show no progress indicator.
     */
    public void loadRepayMore() {
        Map<String, String> params = new HashMap<>();
        params.put("wp", wp);

        networkRequest.get("https://service.example/writeoff/list", params, true, new NetworkCallback<PublicReviewStatusBean>() {
            @Override
            protected void onSuccess(PublicReviewStatusBean response) {
                getView().onLoadRepaySuc(response, false);
                wp = response.getWp();
                isEnd = response.isIsEnd();
            }

            @Override
            protected void onFail(int code, String message) {
                getView().onError(code, message);
            }
        });
    }

    /**
     * First page of the budget list. It runs the same steps as loadRepay but against the budget
     * endpoint and its own view callback.
     */
    public void loadBudget(String status) {
        showFirstProgress();

        Map<String, String> params = new HashMap<>();
        params.put("status", status);

        networkRequest.get("https://service.example/budget/list", params, true, new NetworkCallback<PublicReviewStatusBean>() {
            @Override
            protected void onSuccess(PublicReviewStatusBean response) {
                hideProgress();
                getView().onLoadBudgetSuc(response, true);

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

    /**
     * Continues the budget list from the wp of the last successful response, whichever endpoint
     * returned it.
     */
    public void loadBudgetMore() {
        Map<String, String> params = new HashMap<>();
        params.put("wp", wp);

        networkRequest.get("https://service.example/budget/list", params, true, new NetworkCallback<PublicReviewStatusBean>() {
            @Override
            protected void onSuccess(PublicReviewStatusBean response) {
                getView().onLoadBudgetSuc(response, false);

                wp = response.getWp();
                isEnd = response.isIsEnd();
            }

            @Override
            protected void onFail(int code, String message) {
                getView().onError(code, message);
            }
        });
    }

    /**
     * First page of the income-declaration list, filtered by status. A success replaces the view's
     * rows.
     */
    public void loadDeclare(String status) {
        showFirstProgress();

        Map<String, String> params = new HashMap<>();
        params.put("status", status);

        networkRequest.get("https://service.example/income/list", params, true, new NetworkCallback<PublicReviewStatusBean>() {
            @Override
            protected void onSuccess(PublicReviewStatusBean response) {
                hideProgress();
                getView().onLoadDeclareSuc(response, true);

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

    /**
     * Appends the next income-declaration page. A success moves wp forward and updates isEnd.
     */
    public void loadDeclareMore() {
        Map<String, String> params = new HashMap<>();
        params.put("wp", wp);

        networkRequest.get("https://service.example/income/list", params, true, new NetworkCallback<PublicReviewStatusBean>() {
            @Override
            protected void onSuccess(PublicReviewStatusBean response) {
                getView().onLoadDeclareSuc(response, false);

                wp = response.getWp();
                isEnd = response.isIsEnd();
            }

            @Override
            protected void onFail(int code, String message) {
                getView().onError(code, message);
            }
        });
    }

}
