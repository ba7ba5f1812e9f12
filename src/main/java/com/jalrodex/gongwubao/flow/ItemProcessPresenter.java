/*
 * Loads a flow's detail and submits a flow through the BasePresenter's networkRequest. Each
 * request shows progress before it is sent and hides it in both the success and failure callbacks
 * before it reports to the attached IItemProcessView.
 */
package com.jalrodex.gongwubao.flow;

import com.jalrodex.common.network.NetworkCallback;
import com.jalrodex.common.presenter.BasePresenter;

import java.util.HashMap;

public class ItemProcessPresenter extends BasePresenter<IItemProcessView>{

    /**
     * The id is sent as the "flowId" parameter; on success the view gets the parsed bean with the
     * flag true, and on failure it gets the code and message unchanged.
     */
    public void requestProcessDetail(String id) {
        showProgress();
        HashMap<String, String> params = new HashMap<>();
        params.put("flowId",id);
        networkRequest.get("http://app.example/gongwubao_flow/detail", params, true, new NetworkCallback<ProcessDetailBean>() {
            @Override
            protected void onSuccess(ProcessDetailBean processDetailBean) {
                hideProgress();
                getView().onLoadSuccess(processDetailBean,true);
            }

            @Override
            protected void onFail(int code, String errorMessage) {
                hideProgress();
                getView().onError( code, errorMessage);
            }
        });
    }

    /**
     * The whole flow is sent as one JSON string in the "flow" parameter. The response body is
     * ignored, and only success or failure is reported to the view.
     */
    public void uploadApprovals(String json) {
        showProgress();
        HashMap<String, String> params = new HashMap<>();
        params.put("flow",json);
        networkRequest.get("http://app.example/gongwubao_flow/create", params, true, new NetworkCallback() {
            @Override
            protected void onSuccess(Object o) {
                hideProgress();
                getView().uploadApprovalSuccess();
            }

            @Override
            protected void onFail(int code, String errorMessage) {
                hideProgress();
                getView().onError( code, errorMessage);
            }
        });

    }

}
