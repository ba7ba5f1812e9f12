/*
 * Drives the edit-shop screen's network calls: loading the shop list, deleting a shop, saving a
 * new order and syncing locally drafted shops. Each public request shows progress and hides it in
 * both callbacks before reporting to IEditShopView. synchronise sends the shops stored by
 * DraftUtil and, when the server returns a non-empty list, rewrites that local store and calls
 * loadShops. It then calls requestShopHomeList whether the sync succeeded or failed. loadShops
 * reports nothing to the view and only refreshes the local store, adding the summary figures.
 */
package com.jalrodex.gongwubao.privateaccount.personalwrite.editshop.editshop;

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

public class EditShopPresenter extends BasePresenter<IEditShopView> {
    public void requestShopHomeList() {
        showProgress();
        networkRequest.get("https://api.example/private_shop", null, false, new NetworkCallback<ShopHomeListBean>() {
            @Override
            protected void onSuccess(ShopHomeListBean bean) {
                hideProgress();
                // Passes the parsed bean straight to the view together with the flag true.
                getView().onLoadSuccess(bean, true);
            }

            @Override
            protected void onFail(int code, String message) {
                hideProgress();
                getView().onLoadShopFail(code, message);
            }
        });
    }

    public void requestShopDel(String id, final String shop) {
        showProgress();
        Map<String, String> params = new HashMap<>();
        // The shop id is the only request parameter; the shop string is not sent and is handed
        // back unchanged to onShopDelSuc.
        params.put("shopId", id);
        networkRequest.get("https://api.example/private_shop/del", params, true, new NetworkCallback() {
            @Override
            protected void onSuccess(Object o) {
                hideProgress();
                getView().onShopDelSuc(shop);
            }

            @Override
            protected void onFail(int code, String message) {
                hideProgress();
                getView().onError(code, message);
            }
        });
    }

    public void requestShopOrder(String json) {
        showProgress();
        Map<String, String> params = new HashMap<>();
        // json is built by the caller and sent as-is under "shops"; the presenter does not check
        // its contents.
        params.put("shops", json);
        networkRequest.get("https://api.example/private_shop/priority", params, true, new NetworkCallback() {
            @Override
            protected void onSuccess(Object o) {
                hideProgress();
                getView().onShopOrderSuc();
            }

            @Override
            protected void onFail(int code, String message) {
                hideProgress();
                getView().onError(code, message);
            }
        });
    }


    public void synchronise() {
        showProgress();
        Map<String, String> params = new HashMap<>();
        params.put("type", "2");
        // Stays empty when nothing is stored locally, so "data" is then sent as an empty JSON
        // array.
        List<PrivateCatesData> privateCatesDatas = new ArrayList<>();

        String shopGson = DraftUtil.getInstance().getLocalPrivateShop();
        PrivateCatesBean localShop = null;
        // A null or empty stored string is not parsed, so localShop stays null.
        if (!TextUtils.isEmpty(shopGson)) {
            localShop = new Gson().fromJson(shopGson, PrivateCatesBean.class);
        }
        if (localShop != null && localShop.getShops() != null && localShop.getShops().size() > 0) {
            for (PrivateCatesBean.ShopsBean bean : localShop.getShops()) {
                PrivateCatesData privateCatesData = new PrivateCatesData();
                // Every local shop is sent marked as not deleted, with its time, priority and
                // name; the shop id is not included.
                privateCatesData.setIsDeleted("0");
                privateCatesData.setTime(bean.getTime());
                privateCatesData.setPriority(bean.getPriority());
                privateCatesData.setName(bean.getName());
                privateCatesDatas.add(privateCatesData);
            }
        }
        params.put("data", new Gson().toJson(privateCatesDatas));
        networkRequest.get("https://api.example/private_sync", params, false, new NetworkCallback<SynchroniseResult>() {
            @Override
            protected void onSuccess(SynchroniseResult response) {
                hideProgress();
                // Only a non-empty result replaces the local store; a null or empty result leaves
                // the existing draft untouched.
                if (response != null && response.getList() != null && response.getList().size() > 0) {
                    Log.i("11111111111", "同步商家成功--------------");
                    PrivateCatesBean privateCatesBean = new PrivateCatesBean();
                    List<PrivateCatesBean.ShopsBean> shopsBeanList = new ArrayList<>();
                    for (int i = 0; i < response.getList().size(); i++) {
                        SynchroniseResult.ListBean bean = response.getList().get(i);
                        PrivateCatesBean.ShopsBean shopsBean = new PrivateCatesBean.ShopsBean();
                        shopsBean.setName(bean.getName());
                        shopsBean.setShopId(bean.getShopId());
                        shopsBean.setPriority(bean.getPriority());
                        shopsBean.setTime(bean.getTime());
                        shopsBean.setIncome(bean.getIncome());
                        shopsBean.setOutgo(bean.getOutgo());
                        shopsBean.setBalance(bean.getBalance());
                        shopsBeanList.add(shopsBean);
                    }
                    privateCatesBean.setShops(shopsBeanList);
                    // Overwrites the whole stored JSON; no summary is set at this point.
                    DraftUtil.getInstance().setLocalPrivateShop(new Gson().toJson(privateCatesBean));
                    // Runs without progress or view callbacks and rewrites the store again, this
                    // time with the summary included.
                    loadShops();
                }
                // Runs after every successful sync, including an empty result, so the screen is
                // always reloaded.
                requestShopHomeList();
            }

            @Override
            protected void onFail(int code, String message) {
                hideProgress();
                // A failed sync is not reported to the view; the list is still loaded from the
                // server.
                requestShopHomeList();
            }
        });
    }

    /**
     * Fetches the shop list silently and stores it, together with its summary, as JSON through
     * DraftUtil.
     */
    private void loadShops() {
        networkRequest.get("https://api.example/private_shop", null,
                false, new NetworkCallback<SynchroniseResult>() {
                    @Override
                    protected void onSuccess(SynchroniseResult response) {
                        // An empty or null response leaves the stored data as it was.
                        if (response != null && response.getList() != null && response.getList().size() > 0) {
                            PrivateCatesBean privateCatesBean = new PrivateCatesBean();

                            PrivateCatesBean.SummaryBean summaryBean = new PrivateCatesBean.SummaryBean();
                            // Copies the response summary's balance, income and outgo into the
                            // stored summary.
                            summaryBean.setBalance(response.getSummary().getBalance());
                            summaryBean.setIncome(response.getSummary().getIncome());
                            summaryBean.setOutgo(response.getSummary().getOutgo());

                            privateCatesBean.setSummaryShops(summaryBean);


                            List<PrivateCatesBean.ShopsBean> shopsBeanList = new ArrayList<>();
                            for (int i = 0; i < response.getList().size(); i++) {
                                SynchroniseResult.ListBean bean = response.getList().get(i);
                                PrivateCatesBean.ShopsBean shopsBean = new PrivateCatesBean.ShopsBean();
                                shopsBean.setName(bean.getName());
                                shopsBean.setShopId(bean.getShopId());
                                shopsBean.setPriority(bean.getPriority());
                                shopsBean.setTime(bean.getTime());
                                shopsBean.setBalance(bean.getBalance());
                                shopsBean.setOutgo(bean.getOutgo());
                                shopsBean.setIncome(bean.getIncome());
                                shopsBeanList.add(shopsBean);
                            }
                            privateCatesBean.setShops(shopsBeanList);
                            DraftUtil.getInstance().setLocalPrivateShop(new Gson().toJson(privateCatesBean));
                        }
                    }

                    // Failures are ignored, leaving the local store unchanged and the view
                    // uninformed.
                    @Override
                    protected void onFail(int code, String message) {
                    }
                });
    }

}
