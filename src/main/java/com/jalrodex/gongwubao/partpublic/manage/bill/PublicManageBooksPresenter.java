/*
 * Loads the list of books page by page from book_copy/books. loadData fetches the first page with
 * no parameters and shows the first-load progress. loadDataMore sends the stored wp value to get
 * the next page and shows no progress. Both save isEnd and wp from each response; the activity's
 * pull-up check and the next loadDataMore depend on these.
 */
package com.jalrodex.gongwubao.partpublic.manage.bill;

import com.jalrodex.common.network.NetworkCallback;
import com.jalrodex.common.presenter.BasePresenter;

import java.util.HashMap;
import java.util.Map;

public class PublicManageBooksPresenter extends BasePresenter<IPublicManageBooksView>{

    public void loadData() {
        showFirstProgress();
        networkRequest.get("https://app.example/book_copy/books", null, true, new NetworkCallback<PublicManageBooksBean>() {
            @Override
            protected void onSuccess(PublicManageBooksBean data) {
                hideProgress();
                getView().onLoadSuccess(data, true);
                // Saved after the view has been called back; the next loadDataMore sends this wp.
                isEnd = data.isIsEnd();
                wp = data.getWp();
            }

            @Override
            protected void onFail(int errorCode, String msg) {
                hideProgress();
                getView().onError(errorCode, msg);
            }
        });
    }

    public void loadDataMore() {
        Map<String, String> params = new HashMap<>();
        // wp as set by the previous successful response selects the next page.
        params.put("wp", wp);
        networkRequest.get("https://app.example/book_copy/books", params, true, new NetworkCallback<PublicManageBooksBean>() {
            @Override
            protected void onSuccess(PublicManageBooksBean data) {
                getView().onLoadSuccess(data, false);
                isEnd = data.isIsEnd();
                wp = data.getWp();
            }

            @Override
            protected void onFail(int errorCode, String msg) {
                // No progress was shown for this request, so there is none to hide.
                getView().onError(errorCode, msg);
            }
        });
    }

}
