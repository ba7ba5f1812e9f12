/*
 * Presenter for the bill-editing screen: it loads one bill's detail, deletes or saves it, uploads
 * an image, and fetches the data for every editable item, passing each result to the attached
 * IEditOutlayView. Each request made for the view shows the progress indicator first and hides it
 * in both onSuccess and onFail before it notifies the view. synchronise works apart from this: it
 * uploads the locally cached accounts, shops and categories, then replaces each cache entry in
 * DraftUtil with the list the server returns. For accounts and shops a second fetch then rewrites
 * the cache with totals added. The sync and the follow-up fetches never touch the progress
 * indicator or the view, and their failures are dropped.
 */
package com.jalrodex.gongwubao.main.tabprivate.todaymonthacctount.editoutlay;

import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.jalrodex.common.bean.UploadImageBean;
import com.jalrodex.common.network.NetworkCallback;
import com.jalrodex.common.network.UrlName;
import com.jalrodex.common.presenter.BasePresenter;
import com.jalrodex.gongwubao.privateaccount.personalwrite.PrivateCatesBean;
import com.jalrodex.gongwubao.privateaccount.personalwrite.PrivateCatesData;
import com.jalrodex.gongwubao.privateaccount.personalwrite.SynchroniseResult;
import com.jalrodex.gongwubao.privateaccount.personalwrite.writeincome.BillDetailBean;
import com.jalrodex.gongwubao.util.draft.DraftUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 编辑详情
 */
public class EditOutlayPresenter extends BasePresenter<IEditOutlayView> {
    /**
     * 获取详情数据
     * @param billId
     */
    public void requestAccountDetail(String billId) {
        // showProgress is always paired with hideProgress in both callbacks, so the indicator is
        // cleared whether the lookup succeeds or fails.
        showProgress();
        HashMap<String, String> params = new HashMap<>();
        params.put("billId", billId);

        // The body is parsed into EditOutLayBean and handed to onLoadSuccess; failures go to
        // onError with the server's code and message unchanged.
        networkRequest.get("https://api.bookkeeping.example/private_bill/detail", params, false,
                new NetworkCallback<EditOutLayBean>() {
            @Override
            protected void onSuccess(EditOutLayBean billBean) {
                hideProgress();
                getView().onLoadSuccess(billBean, true);
            }

            @Override
            protected void onFail(int failCode, String msg) {
                hideProgress();
                getView().onError(failCode, msg);
            }
        });
    }

    /**
     * 删除一条账单
     * @param billId
     */
    public void requestDelData(String billId) {
        showProgress();
        HashMap<String, String> params = new HashMap<>();
        params.put("billId", billId);

        // The untyped callback ignores the response body; only the fact of success matters, and it
        // is reported through onDelDataSuc.
        networkRequest.get("https://api.bookkeeping.example/private_bill/del", params, false, new NetworkCallback() {
            @Override
            protected void onSuccess(Object response) {
                hideProgress();
                getView().onDelDataSuc();
            }

            @Override
            protected void onFail(int failCode, String msg) {
                hideProgress();
                getView().onError(failCode, msg);
            }
        });
    }

    /**
     * 编辑保存
     * @param billId
     * @param amount
     * @param account
     * @param date
     * @param desc
     * @param category
     * @param shop
     * @param images
     */
    public void requestSaveData(String billId, String amount, String account, String date, String desc, String category
            , String shop, List<String> images){
        HashMap<String, String> params = new HashMap<>();

        // billId, amount and account are always sent, even when empty or null; date, desc,
        // category and shop are sent only when non-empty, so a blank field leaves its key out
        // rather than sending an empty value.
        params.put("billId", billId);
        params.put("amount", amount);
        params.put("account", account);
        if(!TextUtils.isEmpty(date)){
            params.put("date", date);
        }
        if(!TextUtils.isEmpty(desc)){
            params.put("desc", desc);
        }
        if(!TextUtils.isEmpty(category)){
            params.put("category", category);
        }
        if(!TextUtils.isEmpty(shop)){
            params.put("shop", shop);
        }
        // Images go as one JSON array string: the list u1, u2 becomes the value ["u1","u2"]. A
        // null or empty list leaves the key out entirely.
        if(images != null && images.size() > 0){
            params.put("images", new Gson().toJson(images));
        }
        // Progress is shown only after the parameters are built, just before the request goes out.
        showProgress();
        networkRequest.get("https://api.bookkeeping.example/private_bill/edit", params, false, new NetworkCallback() {
            @Override
            protected void onSuccess(Object response) {
                hideProgress();
                getView().onEditSuc();
            }

            @Override
            protected void onFail(int failCode, String msg) {
                hideProgress();
                getView().onError(failCode, msg);
            }
        });
    }

    /**
     * 同步账户，商家，类别
     */
    public void synchronise(){
        String type;
        // Each pass builds its own params and upload list and sends its own request, so the three
        // uploads share no state.
        for(int i= 0; i<3; i++){
            type = String.valueOf(i+1); //1: 账户, 2: 商家, 3: 类别
            Map<String, String> params = new HashMap<>();
            params.put("type",type);
            // Each cached item is converted to a PrivateCatesData marked isDeleted "0" that
            // carries only time, priority and name; its ids are not sent. If the cache is empty or
            // holds no items of this kind, the list stays empty and the request still goes out
            // with data "[]".
            List<PrivateCatesData> privateCatesDatas= new ArrayList<>();
            //查询本地存储的信息
            if(TextUtils.equals(type,"1")){
                /**
                 * 获取账户
                 */
                PrivateCatesBean bean = null;
                // The cache holds the JSON of a whole PrivateCatesBean; only its accounts list is
                // read here.
                String privateAccount=DraftUtil.getInstance().getLocalPrivateAccount();
                if (!TextUtils.isEmpty(privateAccount)) {
                    bean = new Gson().fromJson(privateAccount, PrivateCatesBean.class);
                }
                if (bean != null && bean.getAccounts() != null && bean.getAccounts().size() > 0) {

                    for(PrivateCatesBean.AccountsBean data:bean.getAccounts()){
                        PrivateCatesData data1=new PrivateCatesData();
                        data1.setIsDeleted("0");
                        data1.setTime(data.getTime());
                        data1.setPriority(data.getPriority());
                        data1.setName(data.getName());
                        privateCatesDatas.add(data1);
                    }
                }
            }else if(TextUtils.equals(type,"3")){
                /**
                 * 获取类别
                 */
                PrivateCatesBean bean = null;
                // Categories are read from their own cache entry, and only the categories list of
                // the parsed bean is used.
                String privateClasses=DraftUtil.getInstance().getLocalPrivateClasses();
                if (!TextUtils.isEmpty(privateClasses)) {
                    bean = new Gson().fromJson(privateClasses, PrivateCatesBean.class);
                }
                if (bean != null && bean.getCategories() != null && bean.getCategories().size() > 0) {

                    for(PrivateCatesBean.CategoriesBean data:bean.getCategories()){
                        PrivateCatesData data1=new PrivateCatesData();
                        data1.setIsDeleted("0");
                        data1.setTime(data.getTime());
                        data1.setPriority(data.getPriority());
                        data1.setName(data.getName());
                        privateCatesDatas.add(data1);
                    }
                }
            }
            else if(TextUtils.equals(type,"2")){
                /**
                 * 获取商家
                 */
                PrivateCatesBean bean = null;
                // Shops are read from their own cache entry, and only the shops list of the parsed
                // bean is used.
                String privateShops=DraftUtil.getInstance().getLocalPrivateShop();
                if (!TextUtils.isEmpty(privateShops)) {
                    bean = new Gson().fromJson(privateShops, PrivateCatesBean.class);
                }
                if (bean != null && bean.getShops() != null && bean.getShops().size() > 0) {

                    for(PrivateCatesBean.ShopsBean data:bean.getShops()){
                        PrivateCatesData data1=new PrivateCatesData();
                        data1.setIsDeleted("0");
                        data1.setTime(data.getTime());
                        data1.setPriority(data.getPriority());
                        data1.setName(data.getName());
                        privateCatesDatas.add(data1);
                    }
                }
            }
            // The list is sent as a JSON string under the single key data, next to the type.
            params.put("data",new Gson().toJson(privateCatesDatas));
            // type is reassigned on each pass, so it is not effectively final and the anonymous
            // callback cannot capture it; this copy pins the type the request was sent for.
            String finalType = type;

            networkRequest.get("https://api.bookkeeping.example/private_sync", params, false, new NetworkCallback<SynchroniseResult>() {
                @Override
                protected void onSuccess(SynchroniseResult response) {
                    // A missing or empty list in the response leaves the local cache as it was, so
                    // an empty reply cannot wipe stored items.
                    if(response != null && response.getList() != null && response.getList().size() > 0){
                        //接口数据请求成功存入本地
                            Log.i("11111111111","同步成功--------------");
                            // A fresh bean holding only one list is written, so the stored JSON
                            // for this type is replaced whole, dropping any summary it held.
                            PrivateCatesBean privateCatesBean = new PrivateCatesBean();
                            if(TextUtils.equals(finalType,"1")){
                                //账户
                                List<PrivateCatesBean.AccountsBean > privateCatesDatas=new ArrayList<>();
                                for(int i=0;i<response.getList().size();i++){
                                    SynchroniseResult.ListBean data=response.getList().get(i);
                                    PrivateCatesBean.AccountsBean privateCatesData=new PrivateCatesBean.AccountsBean();
                                    privateCatesData.setName(data.getName());
                                    // Unlike the upload, the cached entry keeps the server's
                                    // accountId, balance and link for each account.
                                    privateCatesData.setAccountId(data.getAccountId());
                                    privateCatesData.setPriority(data.getPriority());
                                    privateCatesData.setTime(data.getTime());
                                    privateCatesData.setBalance(data.getBalance());
                                    privateCatesData.setLink(data.getLink());
                                    privateCatesDatas.add(privateCatesData);
                                }
                                privateCatesBean.setAccounts(privateCatesDatas);
                                DraftUtil.getInstance().setLocalPrivateAccount(new Gson().toJson(privateCatesBean));
                                // After the accounts are cached, loadAccounts fetches them again
                                // with totals and overwrites this entry. Categories get no such
                                // follow-up.
                                loadAccounts();

                            }else if(TextUtils.equals(finalType,"3")){
                                //类别
                                List<PrivateCatesBean.CategoriesBean > privateCatesDatas=new ArrayList<>();
                                for(int i=0;i<response.getList().size();i++){
                                    SynchroniseResult.ListBean data=response.getList().get(i);
                                    PrivateCatesBean.CategoriesBean privateCatesData=new PrivateCatesBean.CategoriesBean();
                                    privateCatesData.setName(data.getName());
                                    // Categories keep only name, id, priority and time; they carry
                                    // no amounts.
                                    privateCatesData.setCategoryId(data.getCategoryId());
                                    privateCatesData.setPriority(data.getPriority());
                                    privateCatesData.setTime(data.getTime());
                                    privateCatesDatas.add(privateCatesData);
                                }
                                privateCatesBean.setCategories(privateCatesDatas);
                                DraftUtil.getInstance().setLocalPrivateClasses(new Gson().toJson(privateCatesBean));

                            }else  if(TextUtils.equals(finalType,"2")){
                                //商家
                                List<PrivateCatesBean.ShopsBean > privateCatesDatas=new ArrayList<>();
                                for(int i=0;i<response.getList().size();i++){
                                    SynchroniseResult.ListBean data=response.getList().get(i);
                                    PrivateCatesBean.ShopsBean privateCatesData=new PrivateCatesBean.ShopsBean();
                                    privateCatesData.setName(data.getName());
                                    privateCatesData.setShopId(data.getShopId());
                                    privateCatesData.setPriority(data.getPriority());
                                    privateCatesData.setTime(data.getTime());
                                    privateCatesData.setIncome(data.getIncome());
                                    privateCatesData.setOutgo(data.getOutgo());
                                    privateCatesData.setBalance(data.getBalance());
                                    privateCatesDatas.add(privateCatesData);
                                }
                                privateCatesBean.setShops(privateCatesDatas);

                                DraftUtil.getInstance().setLocalPrivateShop(new Gson().toJson(privateCatesBean));
                                // loadShops fetches the shops again with totals and overwrites the
                                // entry just written.
                                loadShops();
                            }

                    }
                }

                // Sync failures are dropped: the view is not told, and the cache keeps what it
                // held before the sync.
                @Override
                protected void onFail(int failCode, String msg) {
                }
            });

        }
    }
    /**
     * 获取编辑账目数据
     */
    public void requestEditClassifyDetail(){
        showProgress();
        // No parameters are sent; the response is a BillDetailBean that the view uses to fill
        // every editable item.
        networkRequest.get("https://api.bookkeeping.example/private_bill", null, false, new NetworkCallback<BillDetailBean>() {
            @Override
            protected void onSuccess(BillDetailBean response) {
                hideProgress();
                getView().onEditAllItem(response);
            }

            @Override
            protected void onFail(int failCode, String msg) {
                hideProgress();
                // Fail codes -1 and 1003 go to onLoadCatesFail so the view can treat them on their
                // own; any other code, such as 500, reaches onError.
                if(failCode == -1 || failCode == 1003){
                    getView().onLoadCatesFail(failCode, msg);
                }else {
                    getView().onError(failCode, msg);
                }
            }
        });
    }
    /**
     * Fetches the account list with its totals and rewrites the cached account JSON with the
     * summary under summaryAccounts plus the full list. Only synchronise calls it, after an
     * account sync returns a non-empty list.
     */
    private void loadAccounts(){
        networkRequest.get("https://api.bookkeeping.example/private_account", null, false, new NetworkCallback<SynchroniseResult>() {
            @Override
            protected void onSuccess(SynchroniseResult data) {
                // An empty reply keeps the cache written by synchronise; a non-empty one replaces
                // it with this richer version.
                if (data != null && data.getList() != null && data.getList().size() > 0) {
                    PrivateCatesBean privateCatesBean = new PrivateCatesBean();
                    PrivateCatesBean.SummaryBean summaryBean = new PrivateCatesBean.SummaryBean();
                    summaryBean.setBalance(data.getSummary().getBalance());
                    summaryBean.setIncome(data.getSummary().getIncome());
                    summaryBean.setOutgo(data.getSummary().getOutgo());
                    privateCatesBean.setSummaryAccounts(summaryBean);
                    List<PrivateCatesBean.AccountsBean > privateCatesDatas=new ArrayList<>();
                    for(int i=0;i<data.getList().size();i++){
                        SynchroniseResult.ListBean datas=data.getList().get(i);
                        PrivateCatesBean.AccountsBean privateCatesData=new PrivateCatesBean.AccountsBean();
                        privateCatesData.setName(datas.getName());
                        privateCatesData.setAccountId(datas.getAccountId());
                        privateCatesData.setPriority(datas.getPriority());
                        privateCatesData.setTime(datas.getTime());
                        privateCatesData.setBalance(datas.getBalance());
                        privateCatesData.setLink(datas.getLink());
                        privateCatesDatas.add(privateCatesData);
                    }
                    privateCatesBean.setAccounts(privateCatesDatas);

                    DraftUtil.getInstance().setLocalPrivateAccount(new Gson().toJson(privateCatesBean));
                }
            }

            @Override
            protected void onFail(int failCode, String msg) {

            }
        });
    }
    /**
     * Works like loadAccounts for shops: the summary goes under summaryShops, and each shop keeps
     * its income, outgo and balance. Only synchronise calls it, after a shop sync.
     */
    private void loadShops(){
        networkRequest.get("https://api.bookkeeping.example/private_shop", null, false, new NetworkCallback<SynchroniseResult>() {
            @Override
            protected void onSuccess(SynchroniseResult data) {
                if (data != null && data.getList() != null && data.getList().size() > 0) {
                    PrivateCatesBean privateCatesBean = new PrivateCatesBean();

                    PrivateCatesBean.SummaryBean summaryBean = new PrivateCatesBean.SummaryBean();
                    summaryBean.setBalance(data.getSummary().getBalance());
                    summaryBean.setIncome(data.getSummary().getIncome());
                    summaryBean.setOutgo(data.getSummary().getOutgo());
                    privateCatesBean.setSummaryShops(summaryBean);

                    List<PrivateCatesBean.ShopsBean> privateCatesDatas=new ArrayList<>();
                    for(int i=0;i<data.getList().size();i++){
                        SynchroniseResult.ListBean datas=data.getList().get(i);
                        PrivateCatesBean.ShopsBean privateCatesData=new PrivateCatesBean.ShopsBean();
                        privateCatesData.setName(datas.getName());
                        privateCatesData.setShopId(datas.getShopId());
                        privateCatesData.setPriority(datas.getPriority());
                        privateCatesData.setTime(datas.getTime());
                        privateCatesData.setIncome(datas.getIncome());
                        privateCatesData.setOutgo(datas.getOutgo());
                        privateCatesData.setBalance(datas.getBalance());
                        privateCatesDatas.add(privateCatesData);
                    }
                    privateCatesBean.setShops(privateCatesDatas);

                    DraftUtil.getInstance().setLocalPrivateShop(new Gson().toJson(privateCatesBean));
                }
            }

            @Override
            protected void onFail(int failCode, String msg) {

            }
        });
    }
    /**
     * 上传图片
     * @param imgPath
     */
    public void upLoadImg(String imgPath) {
        showProgress();
        // Sends the file at imgPath as an upload. On success the view gets both the returned URL
        // and the original local path, so it can match the upload to the picture that was chosen.
        networkRequest.postImage(UrlName.UPLOAD_IMAGE, null, new File(imgPath), true, new NetworkCallback<UploadImageBean>() {
            @Override
            protected void onSuccess(UploadImageBean response) {
                hideProgress();
                String imgUrl = response.getUrl();
                getView().onUpLoadImgSuc(imgUrl, imgPath);
            }

            @Override
            protected void onFail(int failCode, String msg) {
                hideProgress();
                getView().onError(failCode, msg);
            }
        });
    }
}
