/*
 * Sends the list's three server calls: load all flows, set one flow as the default, and delete a
 * flow. Each call shows progress first, hides it on success and on failure, and then reports to
 * the view. A loaded list goes to onLoadSuccess. Set-default and delete report to checkSuccess and
 * deleteProcessSuccess and ignore the response body. Every failure goes to onError with the
 * server's code and message.
 */
package com.jalrodex.gongwubao.flow;

import com.jalrodex.common.network.NetworkCallback;
import com.jalrodex.common.presenter.BasePresenter;

import java.util.HashMap;

public class CreateProcessPresenter extends BasePresenter<ICreateProcessView>{

    public void requestFlowList() {
        showProgress();
        // The callback is typed to ProcessListBean, so the response is delivered already parsed.
        // The view is always told true as the second argument.
        networkRequest.get("https://app.backend.example/gongwubao_flow/list", null, true,new NetworkCallback<ProcessListBean>(){
            @Override
            protected void onSuccess(ProcessListBean bean) {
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

    public void requestProcessDefault(String flowId) {
        showProgress();
        HashMap<String ,String > params = new HashMap<>();
        params.put("flowId",flowId);
        // flowId travels as a GET parameter. The untyped callback ignores the response object and
        // only signals success.
        networkRequest.get("https://app.backend.example/gongwubao_flow/setdefault", params, true,new NetworkCallback(){
            @Override
            protected void onSuccess(Object o) {
                hideProgress();
                getView().checkSuccess();
            }

            @Override
            protected void onFail(int code, String message) {
                hideProgress();
                getView().onError(code,message);
            }
        });
    }

    public void requestDeleteProcess(String flowId) {
        showProgress();
        HashMap<String ,String > params = new HashMap<>();
        params.put("flowId",flowId);
        // Deletion sends the same single "flowId" parameter as set-default. The view then reloads
        // the list itself rather than removing the row locally.
        networkRequest.get("https://app.backend.example/gongwubao_flow/delete", params, true,new NetworkCallback(){
            @Override
            protected void onSuccess(Object o) {
                hideProgress();
                getView().deleteProcessSuccess();
            }

            @Override
            protected void onFail(int code, String message) {
                hideProgress();
                getView().onError(code,message);
            }
        });
    }
}
