/*
 * Sends the category name as the `name` query parameter in a GET request to the add endpoint, and
 * shows progress while it waits. On success it calls the view's onLoadSuccess with fromCache set
 * to true. On failure it passes the code and message to onError.
 */
package com.jalrodex.gongwubao.privateaccount.personalwrite.editclassify.addclassify;

import com.jalrodex.common.network.NetworkCallback;
import com.jalrodex.common.presenter.BasePresenter;

import java.util.HashMap;

public class AddClassifyPresenter extends BasePresenter<IAddClassifyView> {

    public void requestAddClassify(String name) {
        showProgress();
        HashMap<String, String> params = new HashMap<>();
        params.put("name", name);
        networkRequest.get("https://api.example/private_category/add", params, false, new NetworkCallback<AddCategoryBean>() {

            @Override
            protected void onSuccess(AddCategoryBean bean) {
                // Both callbacks hide progress before notifying the view, so the indicator is
                // cleared whatever the outcome.
                hideProgress();
                getView().onLoadSuccess(bean,true);
            }

            @Override
            protected void onFail(int code, String msg) {
                hideProgress();
                getView().onError(code, msg);
            }
        });
    }

}
