/*
 * Loads the shared-with-me ticket list page by page from one endpoint and passes each page to the
 * view. requestShareToMe fetches the first page with no parameters, and requestShareToMeMore sends
 * back the wp value saved from the last response. Both store isEnd and wp before calling the view,
 * so the view's next pull-up check sees the new state.
 */
package com.jalrodex.gongwubao.partwait.sharedtometicket;

import com.jalrodex.common.network.NetworkCallback;
import com.jalrodex.common.presenter.BasePresenter;

import java.util.HashMap;

/**
 * 分享给我的票  Presenter
 */

public class ShareToMePresenter extends BasePresenter<IShareToMeTicketView> {
    public void requestShareToMe(){
        showFirstProgress();
        networkRequest.get("https://api.example/notification_receipt/to_me", null, true, new NetworkCallback<ShareToMeBean>() {
            @Override
            protected void onSuccess(ShareToMeBean o) {
                hideProgress();
                isEnd = o.isIsEnd();
                wp = o.getWp() ;
                getView().onLoadSuccess(o,true);
            }

            @Override
            protected void onFail(int code, String message) {
                hideProgress();
                getView().onError(code,message);
            }
        });
    }

    public void requestShareToMeMore(){
        HashMap<String,String> params = new HashMap<>() ;
        // Example: if the first page returned a wp with isEnd false, a pull-up sends that wp here.
        // A reply with isEnd true then stops further pull-ups until a refresh.
        params.put("wp",wp) ;
        networkRequest.get("https://api.example/notification_receipt/to_me", params, true, new NetworkCallback<ShareToMeBean>() {
            @Override
            protected void onSuccess(ShareToMeBean o) {
                hideProgress();
                isEnd = o.isIsEnd();
                wp = o.getWp() ;
                getView().onLoadSuccess(o,false);
            }

            @Override
            protected void onFail(int code, String message) {
                hideProgress();
                getView().onError(code,message);
            }
        });
    }


}
