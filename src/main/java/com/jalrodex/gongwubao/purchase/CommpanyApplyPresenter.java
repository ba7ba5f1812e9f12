/*
 * Sends a buyer application and loads an earlier application's details for re-applying. Each
 * method shows progress and issues a GET with a parameter map. On either outcome it hides progress
 * and then calls the view: applySuccess or requestInfoSuc on success, onError on failure.
 */
package com.jalrodex.gongwubao.purchase;

import android.text.TextUtils;

import com.jalrodex.common.network.NetworkCallback;
import com.jalrodex.common.presenter.BasePresenter;

import java.util.HashMap;

public class CommpanyApplyPresenter extends BasePresenter<ICommpanyApplyView>{

    public void requestBuyerApply(String userName, String commpanyId, String desc, String accountType, String accountId, String accountName,String bankName,String roleUserId){
        showProgress();
        HashMap<String,String > tempmap=new HashMap<>();
        // roleUserId is sent only when non-empty; every other field is always put into the map,
        // even when its value is null or empty.
        if(!TextUtils.isEmpty(roleUserId)){
            tempmap.put("roleUserId",roleUserId);
        }
        tempmap.put("userName",userName);
        tempmap.put("companyId",commpanyId);
        tempmap.put("desc",desc);
        tempmap.put("accountType",accountType);
        tempmap.put("accountId",accountId);
        tempmap.put("accountName",accountName);
        tempmap.put("bankName",bankName);
        // The response is parsed as an ApplyBean and handed to applySuccess.
        networkRequest.get("http://app.company.example/gongwubao_buyer/apply", tempmap, true, new NetworkCallback<ApplyBean>() {
            @Override
            protected void onSuccess(ApplyBean bean) {
                hideProgress();
                getView().applySuccess(bean);
            }

            @Override
            protected void onFail(int code, String message) {
                hideProgress();
                getView().onError(code,message);
            }
        });
    }

    /**
     * Loads one application's details by roleUserId, which is always put here with no emptiness
     * check, unlike in requestBuyerApply.
     */
    public void requestInfo(String roleUserId){
        showProgress();
        HashMap<String,String >tempmap=new HashMap<>();
        tempmap.put("roleUserId",roleUserId);
        networkRequest.get("http://app.company.example/gongwubao_buyer/applyDetail", tempmap, true, new NetworkCallback<BuyerReapplyBean>() {
            @Override
            protected void onSuccess(BuyerReapplyBean bean) {
                hideProgress();
                getView().requestInfoSuc(bean);
            }

            @Override
            protected void onFail(int code, String message) {
                hideProgress();
                getView().onError(code,message);
            }
        });
    }
}
