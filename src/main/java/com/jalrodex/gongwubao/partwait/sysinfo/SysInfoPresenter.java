/*
 * Fetches system notices page by page from one endpoint for the system info screen. requestSysInfo
 * loads the first page with no parameters and reports it as a refresh, and requestSysInfoMore
 * sends the saved wp and reports an append. Each success saves isEnd and wp from the response
 * before the view callback, so the view's pull-up check and the next request use the newest page
 * state.
 */
package com.jalrodex.gongwubao.partwait.sysinfo;

import com.jalrodex.common.network.NetworkCallback;
import com.jalrodex.common.presenter.BasePresenter;

import java.util.HashMap;

/**
 *  系统信息 P
 */

public class SysInfoPresenter extends BasePresenter<ISysInfoView> {
    public void requestSysInfo(){
        showFirstProgress();
        networkRequest.get("https://api.example/notification/systems", null, true, new NetworkCallback<SysInfoBean>() {
            @Override
            protected void onSuccess(SysInfoBean o) {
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

    public void requestSysInfoMore(){
        HashMap<String,String> params = new HashMap<>() ;
        // The value is the wp from the latest successful response of either method, so after a
        // refresh the next pull-up continues from page one's wp.
        params.put("wp",wp) ;
        networkRequest.get("https://api.example/notification/systems", params, true, new NetworkCallback<SysInfoBean>() {
            @Override
            protected void onSuccess(SysInfoBean o) {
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
