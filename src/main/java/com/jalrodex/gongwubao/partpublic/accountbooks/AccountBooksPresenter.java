/*
 * Calls the book-list and book-switch endpoints for the account-books screen. loadData fetches the
 * first page with a progress dialog and reports isRefresh true. loadDataMore sends the stored wp
 * cursor and reports false so the view appends. changeBook sends a bookId and reports
 * onChangeBookSuc. Each list result saves isEnd and wp for the next page.
 */
package com.jalrodex.gongwubao.partpublic.accountbooks;

import com.jalrodex.common.network.NetworkCallback;
import com.jalrodex.common.presenter.BasePresenter;

import java.util.HashMap;
import java.util.Map;

public class AccountBooksPresenter extends BasePresenter<IAccountBookView> {

    public void loadData() {
        showFirstProgress();
        networkRequest.get("https://app.example/book/list", null, true,
                new NetworkCallback<AccountBooksBean>() {
                    @Override
                    protected void onSuccess(AccountBooksBean response) {
                        hideProgress();
                        // The view is notified before the paging fields change, so it still sees
                        // the previous isEnd and wp while it handles this page.
                        getView().onLoadSuccess(response, true);
                        isEnd = response.isIsEnd();
                        wp = response.getWp();
                    }

                    @Override
                    protected void onFail(int code, String message) {
                        hideProgress();
                        getView().onError(code, message);
                    }
                });
    }

    public void loadDataMore() {
        // Relies on wp from the last successful list response. Unlike the first load, no progress
        // is shown here.
        Map<String, String> params = new HashMap<>();
        params.put("wp", wp);

        networkRequest.get("https://app.example/book/list", params, true,
                new NetworkCallback<AccountBooksBean>() {
                    @Override
                    protected void onSuccess(AccountBooksBean response) {
                        getView().onLoadSuccess(response, false);
                        isEnd = response.isIsEnd();
                        wp = response.getWp();
                    }

                    @Override
                    protected void onFail(int code, String message) {
                        getView().onError(code, message);
                    }
                });
    }

    public void changeBook(String bookId) {
        // The switch uses showProgress rather than showFirstProgress, and both outcomes hide it.
        showProgress();
        Map<String, String> params = new HashMap<>();
        params.put("bookId", bookId);

        networkRequest.get("https://app.example/me/change_book", params, true,
                new NetworkCallback() {
                    @Override
                    protected void onSuccess(Object response) {
                        hideProgress();
                        getView().onChangeBookSuc();
                    }

                    @Override
                    protected void onFail(int code, String message) {
                        hideProgress();
                        getView().onError(code, message);
                    }
                });
    }

}
