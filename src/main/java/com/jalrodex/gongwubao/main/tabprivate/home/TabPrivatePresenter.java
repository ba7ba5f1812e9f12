/*
 * Loads the private-ledger home dashboard and the notification dashboard for the view, and keeps
 * the locally cached account, shop and category lists and the draft bills in step with the server.
 * DraftUtil's cached JSON strings are the shared state. synchronise uploads each cached list and
 * replaces that cache with the server's reply. For accounts and shops it then makes a second
 * request to store summary totals as well. synchroniseDraft uploads the cached draft bills and
 * resets the draft cache only after the upload succeeds.
 */
package com.jalrodex.gongwubao.main.tabprivate.home;

import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.jalrodex.common.network.NetworkCallback;
import com.jalrodex.common.presenter.BasePresenter;
import com.jalrodex.gongwubao.main.tabprivate.draft.DraftBean;
import com.jalrodex.gongwubao.main.tabprivate.draft.PrivateBillData;
import com.jalrodex.gongwubao.main.tabwait.TabWaitBean;
import com.jalrodex.gongwubao.privateaccount.personalwrite.PrivateCatesBean;
import com.jalrodex.gongwubao.privateaccount.personalwrite.PrivateCatesData;
import com.jalrodex.gongwubao.privateaccount.personalwrite.SynchroniseResult;
import com.jalrodex.gongwubao.util.draft.DraftUtil;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Every view call goes through getView() inside a network callback, so the presenter must still be
 * attached to a view when each reply arrives.
 */
public class TabPrivatePresenter extends BasePresenter<ITabPrivateView> {
    /**
     * Shows the first-load progress indicator, then hands the dashboard to the view with the flag
     * true and caches it as JSON.
     */
    public void requestPrivateHomeData() {
        showFirstProgress();
        networkRequest.get("https://app.ledger.example/private_index/dashboard", null, false, new NetworkCallback<TabPrivateBean>() {
            @Override
            protected void onSuccess(TabPrivateBean response) {
                hideProgress();
                getView().onLoadSuccess(response, true);
                // The cache is written after the view has been updated, so whatever the view does
                // with the response happens before the copy is stored.
                DraftUtil.getInstance().setLocalPrivateHome(new Gson().toJson(response));
            }

            @Override
            protected void onFail(int errorCode, String message) {
                hideProgress();
                // Error codes -1 and 1003 are routed to onLoadDataFail, and every other code goes
                // to the general onError. For example, errorCode 500 ends up in onError.
                if (errorCode == -1 || errorCode == 1003) {
                    getView().onLoadDataFail(errorCode, message);
                } else {
                    getView().onError(errorCode, message);
                }
            }
        });
    }

    /**
     * Shows no progress and makes no cache write; it only forwards the notification dashboard to
     * the view or reports the error.
     */
    public void requestTabWait() {
        networkRequest.get("https://app.ledger.example/notification/dashboard", null, false, new NetworkCallback<TabWaitBean>() {

            @Override
            protected void onSuccess(TabWaitBean response) {
                getView().onWaitDataSuc(response);
            }

            @Override
            protected void onFail(int errorCode, String message) {
                getView().onError(errorCode, message);
            }
        });
    }

    /**
     * Sends one private_sync request for each of three list types and does not wait between them.
     * For each type it uploads the cached entries, all marked not deleted, and then overwrites
     * that type's cache with the list the server returns.
     */
    public void synchronise() {
        // i runs from 0 to 2, so type takes the values "1", "2" and "3". In the branches below,
        // "1" is accounts, "2" is shops and "3" is categories.
        for (int i = 0; i < 3; i++) {
            String type = String.valueOf(i + 1);
            Map<String, String> params = new HashMap<>();
            // The callback reads this copy to know which cache its reply belongs to, because each
            // request's reply is handled separately.
            final String finalType = type;
            params.put("type", type);
            List<PrivateCatesData> privateCatesDatas = new ArrayList<>();

            // If the cache is empty, fails to parse into a bean, or has no accounts,
            // privateCatesDatas stays empty and "[]" is still sent for this type.
            if (TextUtils.equals(type, "1")) {
                PrivateCatesBean accountBeanSource = null;
                String localAccountGson = DraftUtil.getInstance().getLocalPrivateAccount();
                if (!TextUtils.isEmpty(localAccountGson)) {
                    accountBeanSource = new Gson().fromJson(localAccountGson, PrivateCatesBean.class);
                }
                if (accountBeanSource != null && accountBeanSource.getAccounts() != null && accountBeanSource.getAccounts().size() > 0) {
                    List<PrivateCatesBean.AccountsBean> accountList = accountBeanSource.getAccounts();
                    for (PrivateCatesBean.AccountsBean accountsBean : accountList) {
                        PrivateCatesData privateCatesData = new PrivateCatesData();
                        // Each uploaded entry carries only the deleted flag, time, priority and
                        // name. Ids, balances and links from the cache are not sent.
                        privateCatesData.setIsDeleted("0");
                        privateCatesData.setTime(accountsBean.getTime());
                        privateCatesData.setPriority(accountsBean.getPriority());
                        privateCatesData.setName(accountsBean.getName());
                        privateCatesDatas.add(privateCatesData);
                    }
                }
            } else if (TextUtils.equals(type, "3")) {
                // Category cache handling for type "3" follows the same steps as accounts, but
                // reads getCategories from the classes cache.
                PrivateCatesBean classesBeanSource = null;
                String classesGson = DraftUtil.getInstance().getLocalPrivateClasses();
                if (!TextUtils.isEmpty(classesGson)) {
                    classesBeanSource = new Gson().fromJson(classesGson, PrivateCatesBean.class);
                }
                if (classesBeanSource != null && classesBeanSource.getCategories() != null && classesBeanSource.getCategories().size() > 0) {
                    List<PrivateCatesBean.CategoriesBean> categories = classesBeanSource.getCategories();
                    for (PrivateCatesBean.CategoriesBean categoriesBean : categories) {
                        PrivateCatesData privateCatesData = new PrivateCatesData();
                        privateCatesData.setIsDeleted("0");
                        privateCatesData.setTime(categoriesBean.getTime());
                        privateCatesData.setPriority(categoriesBean.getPriority());
                        privateCatesData.setName(categoriesBean.getName());
                        privateCatesDatas.add(privateCatesData);
                    }
                }
            } else if (TextUtils.equals(type, "2")) {
                // Shop cache handling for type "2" follows the same steps, reading getShops from
                // the shop cache.
                PrivateCatesBean shopBeanSource = null;
                String shopGson = DraftUtil.getInstance().getLocalPrivateShop();
                if (!TextUtils.isEmpty(shopGson)) {
                    shopBeanSource = new Gson().fromJson(shopGson, PrivateCatesBean.class);
                }
                if (shopBeanSource != null && shopBeanSource.getShops() != null && shopBeanSource.getShops().size() > 0) {
                    List<PrivateCatesBean.ShopsBean> shops = shopBeanSource.getShops();
                    for (PrivateCatesBean.ShopsBean shopsBean : shops) {
                        PrivateCatesData privateCatesData = new PrivateCatesData();
                        privateCatesData.setIsDeleted("0");
                        privateCatesData.setTime(shopsBean.getTime());
                        privateCatesData.setPriority(shopsBean.getPriority());
                        privateCatesData.setName(shopsBean.getName());
                        privateCatesDatas.add(privateCatesData);
                    }
                }
            }

            // The list goes to the server as a JSON string in the "data" parameter, next to
            // "type". With two cached accounts, data is a two-element JSON array.
            params.put("data", new Gson().toJson(privateCatesDatas));
            networkRequest.get("https://app.ledger.example/private_sync", params, false, new NetworkCallback<SynchroniseResult>() {
                @Override
                protected void onSuccess(SynchroniseResult response) {

                    // A null or empty reply list leaves the local cache unchanged. The server can
                    // therefore never empty a cache through this path.
                    if (response != null && response.getList() != null && response.getList().size() > 0) {
                        Log.i("11111111111", "同步成功--------------");
                        PrivateCatesBean privateCatesBean = new PrivateCatesBean();

                        // The reply is mapped back using the type captured for this request. Each
                        // branch builds a fresh PrivateCatesBean that holds only that one list.
                        if (TextUtils.equals(finalType, "1")) {
                            List<PrivateCatesBean.AccountsBean> accountsBeanList = new ArrayList<>();
                            for (int i = 0; i < response.getList().size(); i++) {
                                SynchroniseResult.ListBean bean = response.getList().get(i);
                                PrivateCatesBean.AccountsBean accountsBean = new PrivateCatesBean.AccountsBean();
                                accountsBean.setName(bean.getName());
                                accountsBean.setAccountId(bean.getAccountId());
                                accountsBean.setPriority(bean.getPriority());
                                accountsBean.setTime(bean.getTime());
                                accountsBean.setBalance(bean.getBalance());
                                accountsBean.setLink(bean.getLink());
                                accountsBeanList.add(accountsBean);
                            }
                            privateCatesBean.setAccounts(accountsBeanList);
                            // This replaces the whole account cache, so fields that ListBean does
                            // not supply, such as the summary, are missing until loadAccounts
                            // writes the cache again.
                            DraftUtil.getInstance().setLocalPrivateAccount(new Gson().toJson(privateCatesBean));
                            // loadAccounts is started only after the account cache has been
                            // written, so its own write replaces this one and adds the summary.
                            loadAccounts();
                        } else if (TextUtils.equals(finalType, "3")) {
                            List<PrivateCatesBean.CategoriesBean> categoriesBeanList = new ArrayList<>();
                            for (int i = 0; i < response.getList().size(); i++) {
                                SynchroniseResult.ListBean bean = response.getList().get(i);
                                PrivateCatesBean.CategoriesBean categoriesBean = new PrivateCatesBean.CategoriesBean();
                                categoriesBean.setName(bean.getName());
                                categoriesBean.setCategoryId(bean.getCategoryId());
                                categoriesBean.setPriority(bean.getPriority());
                                categoriesBean.setTime(bean.getTime());
                                categoriesBeanList.add(categoriesBean);
                            }
                            privateCatesBean.setCategories(categoriesBeanList);
                            // Categories are stored without a follow-up request, so the categories
                            // cache holds only what private_sync returned.
                            DraftUtil.getInstance().setLocalPrivateClasses(new Gson().toJson(privateCatesBean));
                        } else if (TextUtils.equals(finalType, "2")) {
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
                            // For shops, the income, outgo and balance of each entry are copied
                            // from the sync reply before loadShops refreshes them again.
                            DraftUtil.getInstance().setLocalPrivateShop(new Gson().toJson(privateCatesBean));
                            // loadShops overwrites the shop cache that was just stored with a
                            // version that also contains the shop summary.
                            loadShops();
                        }
                    }
                }

                // A failed sync is ignored. The cache for that type keeps its old contents and the
                // view is not told.
                @Override
                protected void onFail(int errorCode, String message) {
                }
            });
        }
    }

    /*
    请求账户数据
     */
    private void loadAccounts() {
        // Fetches the full account list and stores it with the summary totals under
        // setSummaryAccounts, replacing the account cache written by synchronise.
        networkRequest.get("https://app.ledger.example/private_account", null, false, new NetworkCallback<SynchroniseResult>() {
            @Override
            protected void onSuccess(SynchroniseResult response) {
                if (response != null && response.getList() != null && response.getList().size() > 0) {
                    PrivateCatesBean privateCatesBean = new PrivateCatesBean();
                    // The summary is built only when the list is non-empty, so an empty account
                    // list leaves the previous cache, summary included, in place.
                    PrivateCatesBean.SummaryBean summaryBean = new PrivateCatesBean.SummaryBean();
                    summaryBean.setBalance(response.getSummary().getBalance());
                    summaryBean.setIncome(response.getSummary().getIncome());
                    summaryBean.setOutgo(response.getSummary().getOutgo());
                    privateCatesBean.setSummaryAccounts(summaryBean);

                    List<PrivateCatesBean.AccountsBean> accountsBeanList = new ArrayList<>();
                    for (int i = 0; i < response.getList().size(); i++) {
                        SynchroniseResult.ListBean bean = response.getList().get(i);
                        PrivateCatesBean.AccountsBean accountsBean = new PrivateCatesBean.AccountsBean();
                        accountsBean.setName(bean.getName());
                        accountsBean.setAccountId(bean.getAccountId());
                        accountsBean.setPriority(bean.getPriority());
                        accountsBean.setTime(bean.getTime());
                        accountsBean.setBalance(bean.getBalance());
                        accountsBean.setLink(bean.getLink());
                        accountsBeanList.add(accountsBean);
                    }
                    privateCatesBean.setAccounts(accountsBeanList);
                    // Each ListBean field copied here matches the fields copied in synchronise's
                    // account branch; the stored bean differs only in also having a summary.
                    DraftUtil.getInstance().setLocalPrivateAccount(new Gson().toJson(privateCatesBean));
                }
            }

            @Override
            protected void onFail(int errorCode, String message) {
            }
        });
    }

    /*
    请求店铺数据
         */
    private void loadShops() {
        // Fetches the full shop list and stores it with its summary totals, replacing the shop
        // cache that synchronise wrote.
        networkRequest.get("https://app.ledger.example/private_shop", null, false, new NetworkCallback<SynchroniseResult>() {
            @Override
            protected void onSuccess(SynchroniseResult response) {
                if (response != null && response.getList() != null && response.getList().size() > 0) {
                    PrivateCatesBean privateCatesBean = new PrivateCatesBean();
                    PrivateCatesBean.SummaryBean summaryBean = new PrivateCatesBean.SummaryBean();
                    summaryBean.setBalance(response.getSummary().getBalance());
                    summaryBean.setIncome(response.getSummary().getIncome());
                    summaryBean.setOutgo(response.getSummary().getOutgo());
                    // Shop totals go into setSummaryShops, a different slot from the account
                    // totals. Each cache still holds only one of the two summaries because the
                    // bean is built fresh.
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
                    // As with accounts, an empty or failed reply leaves the shop cache as it was.
                    DraftUtil.getInstance().setLocalPrivateShop(new Gson().toJson(privateCatesBean));
                }
            }

            @Override
            protected void onFail(int errorCode, String message) {
            }
        });
    }

    /**
     * Flattens every stored draft group into one list of bills and uploads it as type "4" to
     * private_sync. On success it tells the view and then resets the draft cache.
     */
    public void synchroniseDraft() {
        List<PrivateBillData> list = new ArrayList<>();
        DraftBean draftBean = null;
        String draftGson = DraftUtil.getInstance().getLocalPrivateBill();
        if (!TextUtils.isEmpty(draftGson)) {
            draftBean = new Gson().fromJson(draftGson, DraftBean.class);
        }
        // When no draft is stored or it has no groups, list stays empty, and "[]" is still sent.
        if (draftBean != null && draftBean.getList() != null && draftBean.getList().size() > 0) {
            List<DraftBean.ListBean> allBeans = draftBean.getList();
            for (DraftBean.ListBean listBean : allBeans) {
                DraftBean.ListBean.HeadBean headBean = listBean.getHead();
                // Bills are read from each group's head content list, in stored order, so the
                // uploaded order follows the groups and then the entries within each group.
                for (DraftBean.ListBean.ContentBean contentBean : headBean.getContentList()) {
                    PrivateBillData bill = new PrivateBillData();
                    bill.setType(contentBean.getType());
                    // The amount is scaled by 100 through BigDecimal and sent as the double's
                    // string form. For example, "12.34" becomes 1234.0 and is sent as "1234.0". A
                    // non-numeric amount makes Double.valueOf throw NumberFormatException before
                    // any request is made.
                    Double tempAmount = BigDecimal.valueOf(Double.valueOf(contentBean.getAmount()))
                            .multiply(BigDecimal.valueOf(100)).doubleValue();
                    bill.setAmount(String.valueOf(tempAmount));
                    bill.setAccount(contentBean.getAccount());
                    bill.setCategory(contentBean.getCategory());
                    // The date field takes the entry's temp time converted to a string, not a
                    // formatted date.
                    bill.setDate(String.valueOf(contentBean.getTempTime()));
                    bill.setDesc(contentBean.getDesc());
                    bill.setShop(contentBean.getShop());
                    list.add(bill);
                }
            }
        }
        // The progress indicator is shown only after the list has been built, so a parse failure
        // above never leaves it visible.
        showProgress();
        Map<String, String> params = new HashMap<>();
        params.put("type", "4");
        params.put("data", new Gson().toJson(list));
        // The third argument is true here and false in every other request in this presenter.
        networkRequest.get("https://app.ledger.example/private_sync", params, true, new NetworkCallback() {
            @Override
            protected void onSuccess(Object response) {
                hideProgress();
                getView().onSynchroniseDraftSuc();
                // The draft is cleared only after the view has been notified of success. A failed
                // upload keeps the draft so it can be sent again.
                clearDraft();
            }

            @Override
            protected void onFail(int errorCode, String message) {
                hideProgress();
                getView().onError(errorCode, message);
            }
        });
    }

    /**
     * Replaces the stored draft with a bean whose only content is a summary with zeroed totals.
     * Because no list is set, the next synchroniseDraft finds no bills to convert.
     */
    private void clearDraft() {
        DraftBean draftBean = new DraftBean();
        DraftBean.SummaryBean summaryBean = new DraftBean.SummaryBean();
        // Totals are stored as two-decimal strings, so the balance, income and outgo all start
        // from "0.00".
        summaryBean.setBalance("0.00");
        summaryBean.setIncome("0.00");
        summaryBean.setOutgo("0.00");
        draftBean.setSummary(summaryBean);
        // This write overwrites the whole draft cache, including any bills saved after the upload
        // started.
        DraftUtil.getInstance().setLocalPrivateBill(new Gson().toJson(draftBean));
    }

    /**
     * 显示首次加载框后立即隐藏
     */
    protected void showHideFirstProgress() {
        // Calling hideProgress straight after showFirstProgress runs whatever setup
        // showFirstProgress does but leaves no indicator visible.
        showFirstProgress();
        hideProgress();
    }
}
