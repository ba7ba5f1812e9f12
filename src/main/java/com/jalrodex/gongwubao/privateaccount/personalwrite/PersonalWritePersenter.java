/*
 * Pushes locally stored private-account lists to the server and replaces them with the server's
 * copy. synchronise sends one request per list type, 1 for accounts, 2 for shops and 3 for
 * categories, and each request carries the local entries as a JSON array. A non-empty reply
 * overwrites that list's stored JSON through DraftUtil. For accounts and shops, a second request,
 * loadAccounts or loadShops, then fetches the list with its summary totals and overwrites the same
 * store again. The three requests are independent, so their callbacks may finish in any order, and
 * only the sync requests report failures to the view.
 */
package com.jalrodex.gongwubao.privateaccount.personalwrite;

import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.jalrodex.common.network.NetworkCallback;
import com.jalrodex.common.presenter.BasePresenter;
import com.jalrodex.gongwubao.util.draft.DraftUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PersonalWritePersenter extends BasePresenter<IPersonalWriteView> {

    /**
     * Loops i from 0 to 2 to get types "1", "2" and "3"; each pass builds its own params map and
     * entry list, so no entries carry over between requests.
     */
    public void synchronise() {
        for (int i = 0; i < 3; i++) {
            String type = String.valueOf(i + 1);
            Map<String, String> params = new HashMap<>();
            params.put("type", type);
            List<PrivateCatesData> privateCatesDatas = new ArrayList<>();

            // Account entries come from the local account store; if that JSON is empty or holds no
            // accounts, the list stays empty and "[]" is sent.
            if (TextUtils.equals(type, "1")) { // 账户信息
                String classesGson = DraftUtil.getInstance().getLocalPrivateAccount();
                PrivateCatesBean cates = null;
                if (!TextUtils.isEmpty(classesGson)) {
                    cates = new Gson().fromJson(classesGson, PrivateCatesBean.class);
                }
                if (cates != null && cates.getAccounts() != null && cates.getAccounts().size() > 0) {
                    for (PrivateCatesBean.AccountsBean accountsBean : cates.getAccounts()) {
                        PrivateCatesData privateCatesData = new PrivateCatesData();
                        // Every uploaded entry is marked not deleted and carries only time,
                        // priority and name; ids, balances and links are not sent.
                        privateCatesData.setIsDeleted("0");
                        privateCatesData.setTime(accountsBean.getTime());
                        privateCatesData.setPriority(accountsBean.getPriority());
                        privateCatesData.setName(accountsBean.getName());
                        privateCatesDatas.add(privateCatesData);
                    }
                }
            } else if (TextUtils.equals(type, "3")) {// 类别信息
                // Categories are read from the local classes store and converted the same way.
                String classesGson = DraftUtil.getInstance().getLocalPrivateClasses();
                PrivateCatesBean cates = null;
                if (!TextUtils.isEmpty(classesGson)) {
                    cates = new Gson().fromJson(classesGson, PrivateCatesBean.class);
                }
                if (cates != null && cates.getCategories() != null && cates.getCategories().size() > 0) {
                    for (PrivateCatesBean.CategoriesBean categoriesBean : cates.getCategories()) {
                        PrivateCatesData privateCatesData = new PrivateCatesData();
                        privateCatesData.setIsDeleted("0");
                        privateCatesData.setTime(categoriesBean.getTime());
                        privateCatesData.setPriority(categoriesBean.getPriority());
                        privateCatesData.setName(categoriesBean.getName());
                        privateCatesDatas.add(privateCatesData);
                    }
                }
            } else if (TextUtils.equals(type, "2")) { // 商户信息
                // Shops follow the same pattern with the local shop store.
                String shopGson = DraftUtil.getInstance().getLocalPrivateShop();
                PrivateCatesBean cates = null;
                if (!TextUtils.isEmpty(shopGson)) {
                    cates = new Gson().fromJson(shopGson, PrivateCatesBean.class);
                }
                if (cates != null && cates.getShops() != null && cates.getShops().size() > 0) {
                    for (PrivateCatesBean.ShopsBean shopsBean : cates.getShops()) {
                        PrivateCatesData privateCatesData = new PrivateCatesData();
                        privateCatesData.setIsDeleted("0");
                        privateCatesData.setTime(shopsBean.getTime());
                        privateCatesData.setPriority(shopsBean.getPriority());
                        privateCatesData.setName(shopsBean.getName());
                        privateCatesDatas.add(privateCatesData);
                    }
                }
            }
            // For example, two local accounts give a data value that is a JSON array of two
            // entries, each with isDeleted "0"; no local entries give an empty array.
            params.put("data", new Gson().toJson(privateCatesDatas));
            // The callback reads this copy to know which list type its reply belongs to.
            final String finalType = type;
            networkRequest.get("https://app.example/private_sync", params, false, new NetworkCallback<SynchroniseResult>() {
                @Override
                protected void onSuccess(SynchroniseResult response) {
                    // An empty or missing list returns early, so the local store keeps its
                    // previous JSON rather than being cleared.
                    if (response == null || response.getList() == null || response.getList().size() <= 0) {
                        return;
                    } else {
                        Log.i("11111111111", "同步成功--------------");
                    }

                    // A fresh bean is serialized, so the stored JSON for this type holds only the
                    // list set below, and anything else stored under that key, such as a summary,
                    // is replaced.
                    PrivateCatesBean privateCatesBean = new PrivateCatesBean();

                    if (TextUtils.equals(finalType, "1")) {// 账户
                        List<PrivateCatesBean.AccountsBean> accountsBeanList = new ArrayList<>();
                        // Each server entry becomes an account with name, id, priority, time, link
                        // and balance, kept in the server's order.
                        for (int i = 0; i < response.getList().size(); i++) {
                            SynchroniseResult.ListBean listBean = response.getList().get(i);
                            PrivateCatesBean.AccountsBean accountsBean = new PrivateCatesBean.AccountsBean();
                            accountsBean.setName(listBean.getName());
                            accountsBean.setAccountId(listBean.getAccountId());
                            accountsBean.setPriority(listBean.getPriority());
                            accountsBean.setTime(listBean.getTime());
                            accountsBean.setLink(listBean.getLink());
                            accountsBean.setBalance(listBean.getBalance());
                            accountsBeanList.add(accountsBean);
                        }
                        privateCatesBean.setAccounts(accountsBeanList);
                        DraftUtil.getInstance().setLocalPrivateAccount(new Gson().toJson(privateCatesBean));
                        // Runs only after the synced accounts are saved; if it succeeds, it
                        // overwrites the same store with the list plus summary totals.
                        loadAccounts();
                    } else if (TextUtils.equals(finalType, "3")) {// 类别
                        // Categories keep name, id, priority and time and get no follow-up
                        // request.
                        List<PrivateCatesBean.CategoriesBean> categoriesBeanList = new ArrayList<>();
                        for (int i = 0; i < response.getList().size(); i++) {
                            SynchroniseResult.ListBean listBean = response.getList().get(i);
                            PrivateCatesBean.CategoriesBean categoriesBean = new PrivateCatesBean.CategoriesBean();
                            categoriesBean.setName(listBean.getName());
                            categoriesBean.setCategoryId(listBean.getCategoryId());
                            categoriesBean.setPriority(listBean.getPriority());
                            categoriesBean.setTime(listBean.getTime());
                            categoriesBeanList.add(categoriesBean);
                        }
                        privateCatesBean.setCategories(categoriesBeanList);
                        DraftUtil.getInstance().setLocalPrivateClasses(new Gson().toJson(privateCatesBean));
                    } else if (TextUtils.equals(finalType, "2")) {//商户
                        // Shops also keep income, outgo and balance for each entry.
                        List<PrivateCatesBean.ShopsBean> shopsBeanList = new ArrayList<>();
                        for (int i = 0; i < response.getList().size(); i++) {
                            SynchroniseResult.ListBean listBean = response.getList().get(i);
                            PrivateCatesBean.ShopsBean shopsBean = new PrivateCatesBean.ShopsBean();
                            shopsBean.setName(listBean.getName());
                            shopsBean.setShopId(listBean.getShopId());
                            shopsBean.setPriority(listBean.getPriority());
                            shopsBean.setTime(listBean.getTime());
                            shopsBean.setIncome(listBean.getIncome());
                            shopsBean.setOutgo(listBean.getOutgo());
                            shopsBean.setBalance(listBean.getBalance());
                            shopsBeanList.add(shopsBean);
                        }
                        privateCatesBean.setShops(shopsBeanList);
                        DraftUtil.getInstance().setLocalPrivateShop(new Gson().toJson(privateCatesBean));
                        // As with accounts, a follow-up fetch adds the shop summary.
                        loadShops();
                    }
                }

                @Override
                protected void onFail(int code, String message) {
                    // Only failures of the sync requests reach the view, one call for each failing
                    // type.
                    getView().onError(code, message);
                }
            });
        }
    }

    /**
     * Fetches the account list with no parameters. On a non-empty reply it puts the summary totals
     * into summaryAccounts and the accounts into a new bean, which replaces the stored account
     * JSON.
     */
    private void loadAccounts() {
        networkRequest.get("https://app.example/private_account", null, false, new NetworkCallback<SynchroniseResult>() {
            @Override
            protected void onSuccess(SynchroniseResult response) {
                // An empty reply leaves the list that synchronise saved.
                if (response == null || response.getList() == null || response.getList().size() <= 0) {
                    return;
                }
                PrivateCatesBean privateCatesBean = new PrivateCatesBean();
                PrivateCatesBean.SummaryBean summaryBean = new PrivateCatesBean.SummaryBean();
                summaryBean.setBalance(response.getSummary().getBalance());
                summaryBean.setIncome(response.getSummary().getIncome());
                summaryBean.setOutgo(response.getSummary().getOutgo());
                privateCatesBean.setSummaryAccounts(summaryBean);

                List<PrivateCatesBean.AccountsBean> accountsBeanList = new ArrayList<>();
                for (int i = 0; i < response.getList().size(); i++) {
                    SynchroniseResult.ListBean listBean = response.getList().get(i);
                    PrivateCatesBean.AccountsBean accountsBean = new PrivateCatesBean.AccountsBean();
                    accountsBean.setName(listBean.getName());
                    accountsBean.setAccountId(listBean.getAccountId());
                    accountsBean.setPriority(listBean.getPriority());
                    accountsBean.setTime(listBean.getTime());
                    accountsBean.setBalance(listBean.getBalance());
                    accountsBean.setLink(listBean.getLink());
                    accountsBeanList.add(accountsBean);
                }
                privateCatesBean.setAccounts(accountsBeanList);
                DraftUtil.getInstance().setLocalPrivateAccount(new Gson().toJson(privateCatesBean));
            }

            // Failures are ignored, so the store keeps the list synchronise wrote, without a
            // summary.
            @Override
            protected void onFail(int code, String message) {

            }
        });
    }

    /**
     * Mirrors loadAccounts for shops: the totals go under summaryShops, and each shop's income,
     * outgo and balance go into the shop store.
     */
    private void loadShops() {
        networkRequest.get("https://app.example/private_shop", null, false, new NetworkCallback<SynchroniseResult>() {
            @Override
            protected void onSuccess(SynchroniseResult response) {
                if (response == null || response.getList() == null || response.getList().size() <= 0) {
                    return;
                }
                PrivateCatesBean privateCatesBean = new PrivateCatesBean();
                PrivateCatesBean.SummaryBean summaryBean = new PrivateCatesBean.SummaryBean();
                summaryBean.setBalance(response.getSummary().getBalance());
                summaryBean.setIncome(response.getSummary().getIncome());
                summaryBean.setOutgo(response.getSummary().getOutgo());
                privateCatesBean.setSummaryShops(summaryBean);

                List<PrivateCatesBean.ShopsBean> shopsBeanList = new ArrayList<>();
                for (int i = 0; i < response.getList().size(); i++) {
                    SynchroniseResult.ListBean listBean = response.getList().get(i);
                    PrivateCatesBean.ShopsBean shopsBean = new PrivateCatesBean.ShopsBean();
                    shopsBean.setName(listBean.getName());
                    shopsBean.setShopId(listBean.getShopId());
                    shopsBean.setPriority(listBean.getPriority());
                    shopsBean.setTime(listBean.getTime());
                    shopsBean.setIncome(listBean.getIncome());
                    shopsBean.setOutgo(listBean.getOutgo());
                    shopsBean.setBalance(listBean.getBalance());
                    shopsBeanList.add(shopsBean);
                }
                privateCatesBean.setShops(shopsBeanList);
                DraftUtil.getInstance().setLocalPrivateShop(new Gson().toJson(privateCatesBean));
            }

            // Failures are ignored here too, leaving the shop list from synchronise in place.
            @Override
            protected void onFail(int code, String message) {

            }
        });
    }
}
