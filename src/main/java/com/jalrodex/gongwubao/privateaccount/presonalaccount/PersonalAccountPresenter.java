/*
 * Runs the server requests for the personal account screen and reports each result to
 * IPersonalAccountView through getView(). Every public request shows progress first and hides it
 * in both callbacks. requestAccountList loads the model for the adapter, and the delete and
 * reorder requests send one parameter each. synchronise uploads the accounts kept in DraftUtil as
 * JSON. On a non-empty reply it rewrites that store and starts loadAccounts to add the summary,
 * and on success or failure it ends by calling requestAccountList.
 */
package com.jalrodex.gongwubao.privateaccount.presonalaccount;

import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.jalrodex.common.network.NetworkCallback;
import com.jalrodex.common.presenter.BasePresenter;
import com.jalrodex.gongwubao.privateaccount.personalwrite.PrivateCatesBean;
import com.jalrodex.gongwubao.privateaccount.personalwrite.PrivateCatesData;
import com.jalrodex.gongwubao.privateaccount.personalwrite.SynchroniseResult;
import com.jalrodex.gongwubao.util.draft.DraftUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PersonalAccountPresenter extends BasePresenter<IPersonalAccountView> {
    public void requestAccountList() {
        showProgress();
        networkRequest.get("https://app.api.example/private_account",null,false,new NetworkCallback<PersonalAccountDetailBean>() {
            @Override
            protected void onSuccess(PersonalAccountDetailBean bean) {
                hideProgress();
                // The result is passed on unchanged, with the flag set to true.
                getView().onLoadSuccess(bean,true);
            }

            @Override
            protected void onFail(int code,String msg) {
                hideProgress();
                getView().onLoadAccountFail(code,msg);
            }
        });
    }

    /**
     * Uses the same endpoint and parameter as requestDelItem, but reports success without saying
     * which account was deleted.
     */
    public void requestDelAccount(String id) {
        showProgress();
        HashMap<String, String> params=new HashMap<>();
        params.put("accountId",id);
        networkRequest.get("https://app.api.example/private_account/del",params,true,new NetworkCallback() {
            @Override
            protected void onSuccess(Object o) {
                hideProgress();
                getView().onAccountDelSuc();
            }

            @Override
            protected void onFail(int code,String msg) {
                hideProgress();
                getView().onError(code,msg);
            }
        });
    }

    /**
     * The JSON string is sent as the single "accounts" parameter. This method does not build or
     * check it.
     */
    public void requestAccountOerder(String json) {
        showProgress();
        HashMap<String, String> params=new HashMap<>();
        params.put("accounts",json);
        networkRequest.get("https://app.api.example/private_account/priority",params,true,new NetworkCallback() {
            @Override
            protected void onSuccess(Object o) {
                hideProgress();
                getView().onAccountOrderSuc();
            }

            @Override
            protected void onFail(int code,String msg) {
                hideProgress();
                getView().onError(code,msg);
            }
        });
    }

    /**
     * account is not sent to the server. It is only handed back to onDelItemSuc so the view knows
     * which entry went away.
     */
    public void requestDelItem(final String accountId,final String account) {
        showProgress();
        HashMap<String, String> params=new HashMap<>();
        params.put("accountId",accountId);
        networkRequest.get("https://app.api.example/private_account/del",params,true,new NetworkCallback() {
            @Override
            protected void onSuccess(Object o) {
                hideProgress();
                getView().onDelItemSuc(account);
            }

            @Override
            protected void onFail(int code,String msg) {
                hideProgress();
                getView().onError(code,msg);
            }
        });
    }

    public void synchronise() {
        showProgress();
        Map<String, String> params=new HashMap<>();
        // Each uploaded account is marked not deleted and carries only its time, priority and
        // name. Account ID, balance and link are left out. With no stored accounts the upload is
        // an empty JSON array.
        params.put("type","1");
        List<PrivateCatesData> privateCatesDatas=new ArrayList<>();
        String localAccountGson=DraftUtil.getInstance().getLocalPrivateAccount();
        PrivateCatesBean localAccount=null;
        // An empty stored string skips parsing, and localAccount stays null.
        if (!TextUtils.isEmpty(localAccountGson)) {
            localAccount=new Gson().fromJson(localAccountGson,PrivateCatesBean.class);
        }
        if (localAccount!=null && localAccount.getAccounts()!=null && localAccount.getAccounts().size()>0) {
            for (PrivateCatesBean.AccountsBean bean : localAccount.getAccounts()) {
                PrivateCatesData privateCatesData=new PrivateCatesData();
                privateCatesData.setIsDeleted("0");
                privateCatesData.setTime(bean.getTime());
                privateCatesData.setPriority(bean.getPriority());
                privateCatesData.setName(bean.getName());
                privateCatesDatas.add(privateCatesData);
            }
        }
        params.put("data",new Gson().toJson(privateCatesDatas));
        networkRequest.get("https://app.api.example/private_sync",params,false,new NetworkCallback<SynchroniseResult>() {
            @Override
            protected void onSuccess(SynchroniseResult response) {
                hideProgress();
                // Only a non-empty reply overwrites local storage. An empty list leaves the stored
                // accounts as they were.
                if (response!=null && response.getList()!=null && response.getList().size()>0) {
                    Log.i("11111111111","同步账户成功--------------");
                    PrivateCatesBean privateCatesBean=new PrivateCatesBean();
                    List<PrivateCatesBean.AccountsBean> accountsBeanList=new ArrayList<>();
                    for (int i=0; i<response.getList().size(); i++) {
                        SynchroniseResult.ListBean bean=response.getList().get(i);
                        PrivateCatesBean.AccountsBean accountsBean=new PrivateCatesBean.AccountsBean();
                        accountsBean.setName(bean.getName());
                        accountsBean.setAccountId(bean.getAccountId());
                        accountsBean.setPriority(bean.getPriority());
                        accountsBean.setTime(bean.getTime());
                        accountsBean.setLink(bean.getLink());
                        accountsBean.setBalance(bean.getBalance());
                        accountsBeanList.add(accountsBean);
                    }
                    privateCatesBean.setAccounts(accountsBeanList);
                    // This stored copy has no summary. loadAccounts replaces it with one that also
                    // includes the summary.
                    DraftUtil.getInstance().setLocalPrivateAccount(new Gson().toJson(privateCatesBean));
                    loadAccounts();
                }

                // Runs for any successful reply, so the screen reloads even when nothing was
                // stored. loadAccounts and this request are started one after the other, and
                // neither waits for the other.
                requestAccountList();
            }

            @Override
            protected void onFail(int code,String msg) {
                hideProgress();
                // A failed sync still reloads the list from the server, so the screen is not left
                // without data.
                requestAccountList();
            }
        });
    }

    /**
     * Fetches the same endpoint as requestAccountList, but parses it as SynchroniseResult and only
     * writes the summary and accounts to DraftUtil. It does not show progress or call the view,
     * and a failure is ignored.
     */
    private void loadAccounts() {
        networkRequest.get("https://app.api.example/private_account",null,false,new NetworkCallback<SynchroniseResult>() {
            @Override
            protected void onSuccess(SynchroniseResult response) {
                if (response!=null && response.getList()!=null && response.getList().size()>0) {
                    PrivateCatesBean privateCatesBean=new PrivateCatesBean();
                    PrivateCatesBean.SummaryBean summaryBean=new PrivateCatesBean.SummaryBean();
                    // The summary is read with no null check whenever the list is non-empty.
                    summaryBean.setBalance(response.getSummary().getBalance());
                    summaryBean.setIncome(response.getSummary().getIncome());
                    summaryBean.setOutgo(response.getSummary().getOutgo());
                    privateCatesBean.setSummaryAccounts(summaryBean);
                    List<PrivateCatesBean.AccountsBean> accountsBeanList=new ArrayList<>();
                    for (int i=0; i<response.getList().size(); i++) {
                        SynchroniseResult.ListBean bean=response.getList().get(i);
                        PrivateCatesBean.AccountsBean accountsBean=new PrivateCatesBean.AccountsBean();
                        accountsBean.setName(bean.getName());
                        accountsBean.setAccountId(bean.getAccountId());
                        accountsBean.setPriority(bean.getPriority());
                        accountsBean.setTime(bean.getTime());
                        accountsBean.setBalance(bean.getBalance());
                        accountsBean.setLink(bean.getLink());
                        accountsBeanList.add(accountsBean);
                    }
                    privateCatesBean.setAccounts(accountsBeanList);
                    DraftUtil.getInstance().setLocalPrivateAccount(new Gson().toJson(privateCatesBean));
                }
            }

            @Override
            protected void onFail(int code,String msg) {
            }
        });
    }

}
