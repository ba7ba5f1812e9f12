/*
 * Loads account books from the book list endpoint for IChooseAccountBookView. requestBookList
 * fetches the first page with no paging parameter, and requestBookListMore sends the stored wp
 * cursor to get the next one. Both store isEnd and wp from every successful response, so each
 * next-page request depends on the previous one having finished.
 */
package com.jalrodex.gongwubao.main.tabprivate.chooseaccountbook;

import com.jalrodex.common.network.NetworkCallback;
import com.jalrodex.common.presenter.BasePresenter;

import java.util.HashMap;

public class ChooseAccountBookPresenter extends BasePresenter<IChooseAccountBookView> {

    public void requestBookList() {
        showFirstProgress();
        String url = "https://app.backend.example/book/list";
        networkRequest.get(url, null, true, new NetworkCallback<ChooseAccountBookBean>() {
            @Override
            protected void onSuccess(ChooseAccountBookBean response) {
                hideProgress();
                // isEnd gates the activity's pull-up, and wp becomes the cursor for the next
                // requestBookListMore.
                isEnd = response.isIsEnd();
                wp = response.getWp();
                getView().onLoadSuccess(response, true);
            }

            @Override
            protected void onFail(int errorCode, String message) {
                hideProgress();
                getView().onError(errorCode, message);
            }
        });
    }

    public void requestBookListMore() {
        HashMap<String, String> params = new HashMap<>();
        // Cursor from the previous response; the first page must have loaded for it to be set.
        params.put("wp", wp);
        String url = "https://app.backend.example/book/list";
        networkRequest.get(url, params, true, new NetworkCallback<ChooseAccountBookBean>() {
            @Override
            protected void onSuccess(ChooseAccountBookBean response) {
                hideProgress();
                isEnd = response.isIsEnd();
                wp = response.getWp();
                // false tells the view to append this page rather than replace the list.
                getView().onLoadSuccess(response, false);
            }

            @Override
            protected void onFail(int errorCode, String message) {
                hideProgress();
                getView().onError(errorCode, message);
            }
        });
    }
}
