/*
 * Fetches bill list pages for one type from a single endpoint and hands them to the view, keeping
 * paging state between calls. loadData gets the first page and shows a first-load indicator, while
 * loadDataMore sends the stored wp cursor for the next page without an indicator. Each success
 * stores the answer's wp and end flag in inherited fields, and the activity reads the end flag
 * through isEnd before asking for more. loadDataMore relies on an earlier successful load for its
 * cursor.
 */
package com.jalrodex.gongwubao.partpublic.fromprivate;

import com.jalrodex.common.network.NetworkCallback;
import com.jalrodex.common.presenter.BasePresenter;

import java.util.HashMap;
import java.util.Map;

/**
 * 私有账单转公有账单 - 账单列表
 */
public class FromPrivateBillListPresenter extends BasePresenter<IFromPrivateBillListView> {
    /**
     * @param type 账单类型
     *             1、今日账单
     *             2、本月账单
     *             3、本年账单
     *             4、流水
     */
    public void loadData(String type) {
        showFirstProgress();
        Map<String, String> params = new HashMap<>();
        params.put("type", type);
        networkRequest.get("https://billing.example/bill_transin/select_detail", params, true, new NetworkCallback<FromPrivateBillListBean>() {
            @Override
            protected void onSuccess(FromPrivateBillListBean response) {
                hideProgress();
                // The view gets the rows before wp and isEnd are updated.
                getView().onLoadSuccess(response, true);
                wp = response.getWp();
                isEnd = response.isIsEnd();
            }

            @Override
            protected void onFail(int errorCode, String message) {
                hideProgress();
                getView().onError(errorCode, message);
            }
        });
    }

    public void loadDataMore(String type) {
        Map<String, String> params = new HashMap<>();
        params.put("type", type);
        params.put("wp", wp);
        networkRequest.get("https://billing.example/bill_transin/select_detail", params, true, new NetworkCallback<FromPrivateBillListBean>() {
            @Override
            protected void onSuccess(FromPrivateBillListBean response) {
                // false makes the view append rather than replace.
                getView().onLoadSuccess(response, false);
                wp = response.getWp();
                isEnd = response.isIsEnd();
            }

            @Override
            protected void onFail(int errorCode, String message) {
                getView().onError(errorCode, message);
            }
        });
    }
}
