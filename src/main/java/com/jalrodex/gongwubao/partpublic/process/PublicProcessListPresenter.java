/*
 * Sends the flow screen's network requests and reports results to IPublicProcessListView. loadData
 * fetches the first page and loadDataMore the next; both store the paging cursor wp and the isEnd
 * flag from each response in inherited fields. setDefault and delete send a flowId and only signal
 * success. Every failure, from any of the four requests, goes to the single onError callback.
 */
package com.jalrodex.gongwubao.partpublic.process;

import android.text.TextUtils;

import com.jalrodex.common.network.NetworkCallback;
import com.jalrodex.common.presenter.BasePresenter;

import java.util.HashMap;
import java.util.Map;

/**
 * Function:还款流程presenter
 */

public class PublicProcessListPresenter extends BasePresenter<IPublicProcessListView> {

    public void loadData(String bookId){
        showFirstProgress();
        Map<String, String> params = new HashMap<>();
        // bookId is sent only when non-empty; for null or "" the request goes without it.
        if(!TextUtils.isEmpty(bookId)){
            params.put("bookId",bookId);
        }
        networkRequest.get("https://app.service.example/flow/list", params, true , new NetworkCallback<PublicProcessListBean>() {
            @Override
            protected void onSuccess(PublicProcessListBean response) {

                hideProgress();
                // true makes the view replace its rows rather than append.
                getView().onLoadSuccess(response, true);
                // Saved after the view update; loadDataMore sends this wp back to fetch the
                // following page.
                wp = response.getWp();
                isEnd = response.isIsEnd();
            }

            @Override
            protected void onFail(int code, String message) {
                hideProgress();
                getView().onError(code,message);

            }
        });
    }

    public void loadDataMore(String bookId){
        Map<String, String> params = new HashMap<>();
        // wp must come from an earlier successful loadData or loadDataMore; the last response's
        // value selects the next page.
        params.put("wp", wp);
        if(!TextUtils.isEmpty(bookId)){
            params.put("bookId",bookId);
        }
        networkRequest.get("https://app.service.example/flow/list", params, true , new NetworkCallback<PublicProcessListBean>() {
            @Override
            protected void onSuccess(PublicProcessListBean response) {

                hideProgress();
                // false makes the view append this page to the rows it already shows.
                getView().onLoadSuccess(response, false);
                wp = response.getWp();
                isEnd = response.isIsEnd();
            }

            @Override
            protected void onFail(int code, String message) {
                hideProgress();
                getView().onError(code,message);

            }
        });
    }

    /**
     * 设置默认
     * @param flowId 流程id
     */
    public void setDefault(String flowId){
        showProgress();
        Map<String,String> params = new HashMap<>();
        params.put("flowId",flowId);
        // A raw NetworkCallback: the response body is not read, only success or failure matters.
        networkRequest.get("https://app.service.example/flow/setdefault", params, true, new NetworkCallback() {
            @Override
            protected void onSuccess(Object response) {
                hideProgress();
                getView().onSetDefaultSuc();
            }

            @Override
            protected void onFail(int code, String message) {
                hideProgress();
                getView().onError(code,message);

            }
        });
    }

    /**
     * 删除流程
     * @param flowId 流程id
     */
    public void delete(String flowId){
        showProgress();
        Map<String,String> params = new HashMap<>();
        params.put("flowId",flowId);
        networkRequest.get("https://app.service.example/flow/delete", params, true, new NetworkCallback() {
            @Override
            protected void onSuccess(Object response) {
                hideProgress();
                // The view reloads the list here, so the deleted row disappears only once that
                // follow-up request returns.
                getView().onDeleteSuc();
            }

            @Override
            protected void onFail(int code, String message) {
                hideProgress();
                getView().onError(code,message);
            }
        });
    }

}
