/*
 * Shows the user's shops in a list where rows can be dragged to reorder, deleted, or added through
 * a route, and keeps a locally stored draft copy of shops and bills in step. The presenter loads
 * the list; on success the server copy is shown, and for error codes -1 or 1003 a list rebuilt
 * from the draft JSON held by DraftUtil is shown instead and isFromDraft is set. That flag decides
 * the delete and finish actions: in draft mode they only change the local JSON, otherwise they go
 * through the presenter, whose success callbacks then also clean up the local draft. Deleting a
 * shop from the draft also strips its entries from the draft bills and recalculates their totals.
 * EventBus carries change notices out, and an incoming AddShopSucEvent triggers a reload.
 */
package com.jalrodex.gongwubao.privateaccount.personalwrite.editshop.editshop;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.jalrodex.common.activity.BaseMvpActivity;
import com.jalrodex.common.route.UriDispatcher;
import com.jalrodex.common.util.GsonUtils;
import com.jalrodex.common.util.XMToast;
import com.jalrodex.common.widget.CommonAlertDialog;
import com.jalrodex.common.widget.PtrRecyclerView;
import com.jalrodex.gongwubao.R;
import com.jalrodex.gongwubao.main.tabprivate.draft.DraftBean;
import com.jalrodex.gongwubao.privateaccount.personalwrite.PrivateCatesBean;
import com.jalrodex.gongwubao.util.draft.DraftUtil;
import com.jalrodex.gongwubao.util.event.AddShopSucEvent;
import com.jalrodex.gongwubao.util.event.DraftBillChangeEvent;
import com.jalrodex.gongwubao.util.event.EmptyShopEvent;
import com.jalrodex.gongwubao.util.event.PrivateDeleteCateEvent;
import com.jalrodex.gongwubao.widget.helper.OnStartDragListener;
import com.jalrodex.gongwubao.widget.helper.SimpleItemTouchHelperCallback;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Acts as the MVP view for EditShopPresenter, as the drag starter for the adapter's rows and as
 * the click handler for the title-bar buttons.
 */
public class EditShopActivity extends BaseMvpActivity<IEditShopView, EditShopPresenter>
        implements IEditShopView, OnStartDragListener, View.OnClickListener {

    private EditShopAdapter adapter;
    private PtrRecyclerView prvEditShop;
    private TextView tvTitle;
    private ImageView ivBack;
    private ImageView ivEdit;
    private ImageView ivAdd;
    private ItemTouchHelper itemTouchHelper;
    private ImageView ivFinish;
    private LinearLayout llEdit;
    /**
     * Shop list currently shown, either from the server or built from the draft; the delete and
     * finish paths read and change its list, so those paths expect a load to have happened first.
     */
    private ShopHomeListBean bean;
    /**
     * Pattern with at least one integer digit and exactly two decimals, so 12.5 formats as "12.50"
     * and 0 as "0.00".
     */
    private final String DECIMAL_FORMAT = "######0.00";
    private Context context;
    /**
     * Row of the latest delete request, kept so the server success callback can remove the
     * matching entry from bean.
     */
    private int delPos = -1;
    private boolean isEditable = false;
    /**
     * True only while the shown list came from the local draft; decides whether delete and finish
     * touch the server or only local storage.
     */
    private boolean isFromDraft;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_edit_shop;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        // Registered before the first load so an AddShopSucEvent is never missed; onDestroy
        // unregisters it.
        EventBus.getDefault().register(this);
        initView();
        synchronise();
    }

    private void synchronise(){
        presenter.synchronise();
    }

    private void initView() {
        llEdit = (LinearLayout) findViewById(R.id.ll_edit);
        ivFinish = (ImageView) findViewById(R.id.iv_finish);
        ivFinish.setOnClickListener(this);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvTitle.setText("商家");
        ivBack = (ImageView) findViewById(R.id.iv_back);
        ivBack.setOnClickListener(this);
        ivEdit = (ImageView) findViewById(R.id.iv_edit);
        ivEdit.setOnClickListener(this);
        ivAdd = (ImageView) findViewById(R.id.iv_add);
        ivAdd.setOnClickListener(this);
        prvEditShop = (PtrRecyclerView) findViewById(R.id.prv_edit_shop);
        prvEditShop.setMode(PtrRecyclerView.Mode.NONE);
        LinearLayoutManager llMgr = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        prvEditShop.setLayoutManager(llMgr);

        adapter = new EditShopAdapter(this);
        adapter.setOnDelItemListener(new EditShopAdapter.OnDelItemListener() {
            @Override
            public void onDelItem(final int position, final String id) {
                // Stored in both modes, but only the server path later reads it in onShopDelSuc.
                delPos = position;
                if (isFromDraft){
                    final CommonAlertDialog alertDialog = new CommonAlertDialog(context);
                    alertDialog.setTitle("确定要删除该商家吗？");
                    alertDialog.setMessage("删除商家的同时也会删除相关的所有账单记录");
                    alertDialog.setNegativeButton("取消", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            alertDialog.dismiss();
                        }
                    });
                    alertDialog.setPositiveButton("确定", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            alertDialog.dismiss();
                            // Draft shops are matched by name, not id; because isFromDraft is true
                            // here, a shop that already has a server id is refused with a login
                            // toast instead of being removed.
                            deleteDraft(bean.getList().get(position).getName(),isFromDraft);
                        }
                    });

                }else {
                    // Server path: a second warning dialog, and the delete request only goes out
                    // if the user confirms.
                    showDelWarn(id, bean.getList().get(position).getName());
                }
            }
        });
        prvEditShop.setAdapter(adapter);
        ItemTouchHelper.Callback callback = new SimpleItemTouchHelperCallback(adapter);
        itemTouchHelper = new ItemTouchHelper(callback);
        // Attached to the inner content view of the PtrRecyclerView, since that view holds the
        // adapter's rows.
        itemTouchHelper.attachToRecyclerView(prvEditShop.getRefreshContentView());
        // Lets the adapter's drag handles call back into onStartDrag.
        adapter.setOnStartDragListener(EditShopActivity.this);
    }

    /**
     * 刷新数据
     */
    private void refreshData() {
        // Asks the presenter for the shop list again; the result arrives through onLoadSuccess or
        // onLoadShopFail.
        presenter.requestShopHomeList();
    }

    /**
     * 显示警告框
     */
    private void showDelWarn(final String id, final String shop) {
        final CommonAlertDialog alertDialog = new CommonAlertDialog(this);
        alertDialog.setTitle("提示");
        alertDialog.setMessage("删除该商家后，该商家包含的账单同时也被解除关联，您确定要删除该商家吗？");
        alertDialog.setNegativeButton("取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
        alertDialog.setPositiveButton("确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
                // The outcome comes back through onShopDelSuc, which removes the row and cleans up
                // the draft.
                presenter.requestShopDel(id, shop);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                goBack();
                break;
            case R.id.iv_add:
                goAdd();
                break;
            case R.id.iv_edit:
                goEdit();
                break;
            case R.id.iv_finish:
                // In draft mode the new order is saved locally and edit mode ends at once, with no
                // server round trip.
                if (isFromDraft){
                    saveDraft();
                    adapter.setEditable(false);
                    changeEditState(false);
                    XMToast.makeText("已修改", Toast.LENGTH_SHORT).show();
                }else {
                    goFinish();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onShopDelSuc(String shop) {
        // Removes the confirmed row so bean matches the server before the reload arrives.
        bean.getList().remove(delPos);
        XMToast.makeText("删除成功", Toast.LENGTH_SHORT).show();
        EventBus.getDefault().post(new PrivateDeleteCateEvent(null,shop,null));
        // Passing false lets the local copy be removed even though it has a shop id, together with
        // its draft bills.
        deleteDraft(shop,false);
        synchronise();
    }

    private void goAdd() {
        UriDispatcher.getInstance().dispatch(EditShopActivity.this,"jalrodex://createShop");
    }

    private void goFinish() {
        // The whole list is sent in its current, possibly dragged, order; onShopOrderSuc leaves
        // edit mode when the server accepts it.
        String json = GsonUtils.getInstance().getGson().toJson(bean.getList());
        presenter.requestShopOrder(json);
    }

    @Override
    public void onShopOrderSuc() {
        adapter.setEditable(false);
        changeEditState(false);
        XMToast.makeText("已修改", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onLoadShopFail(int errCode, String errMsg) {
        if (errCode == -1 || errCode == 1003) {
            // The flag is set after the load call because onLoadSuccess resets it to false;
            // swapping these lines would leave the screen out of draft mode.
            onLoadSuccess(getDraft(), true);
            isFromDraft = true;
        } else {
            // Any other error only shows a toast and keeps the list already shown.
            XMToast.makeText(errMsg, Toast.LENGTH_SHORT).show();
        }
    }

    private void goEdit() {
        // Edit mode is refused for a missing or empty list, so the finish button never appears
        // with nothing to save.
        if (bean == null || bean.getList() == null || bean.getList().size() == 0) {
            XMToast.makeText("没有数据可以编辑", Toast.LENGTH_SHORT).show();
        } else {
            adapter.setEditable(true);
            changeEditState(true);
        }
    }

    /**
     * 切换编辑状态
     * @param isEditable
     */
    private void changeEditState(boolean isEditable){
        // Editing hides the normal title-bar buttons and shows the finish button; leaving edit
        // mode swaps them back.
        llEdit.setVisibility(isEditable ? View.GONE : View.VISIBLE);
        ivFinish.setVisibility(isEditable ? View.VISIBLE : View.GONE);
    }

    private void goBack() {
        onBackPressed();
    }

    @NonNull
    @Override
    public EditShopPresenter createPresenter() {
        return new EditShopPresenter();
    }

    @Override
    public void onLoadSuccess(ShopHomeListBean bean, boolean isAppend) {
        // A null result is ignored and the previous list stays on screen.
        if (bean != null) {
            isFromDraft = false;
            this.bean = bean;
            // Tells other screens when the loaded list has no shops.
            getResult(bean);
            adapter.setData(bean);
        }
    }

    private void getResult(ShopHomeListBean bean) {
        if (bean==null||bean.getList()==null||bean.getList().size()==0){
            EventBus.getDefault().post(new EmptyShopEvent());
        }
    }

    @Override
    public void onError(int errCode, String errMsg) {

    }

    @Override
    public void onStartDrag(RecyclerView.ViewHolder viewHolder) {
        // only shop items (view type 2) can be dragged
        if (viewHolder.getItemViewType()==EditShopAdapter.VIEW_TYPE_ITEM){
            itemTouchHelper.startDrag(viewHolder);
        }
    }

    private ShopHomeListBean getDraft() {
        // Converts the stored draft shops into the same bean type the server returns, so one
        // adapter path shows both.
        ShopHomeListBean shopHomeListBean = new ShopHomeListBean();
        List<ShopHomeListBean.ListBean> list = new ArrayList<>();
        String shopGson = DraftUtil.getInstance().getLocalPrivateShop();
        Log.i("shopGson","shopGson====="+shopGson);
        PrivateCatesBean localShop = null;
        // Missing or empty JSON leaves localShop null, which yields an empty list and an empty
        // summary.
        if (!TextUtils.isEmpty(shopGson)){
            localShop = new Gson().fromJson(shopGson,PrivateCatesBean.class);
        }
        ShopHomeListBean.SummaryBean summaryBean = new ShopHomeListBean.SummaryBean();
        if (localShop!=null&&localShop.getSummaryShops()!=null){
            summaryBean.setIncome(localShop.getSummaryShops().getIncome());
            summaryBean.setOutgo(localShop.getSummaryShops().getOutgo());
            summaryBean.setBalance(localShop.getSummaryShops().getBalance());
        }
        shopHomeListBean.setSummary(summaryBean);
        if (localShop!=null&&localShop.getShops()!=null){
            for (PrivateCatesBean.ShopsBean bean:localShop.getShops()){
                ShopHomeListBean.ListBean listBean = new ShopHomeListBean.ListBean();
                listBean.setPriority(bean.getPriority());
                listBean.setName(bean.getName());
                listBean.setShopId(bean.getShopId());
                // The draft time is kept in tempTime so saveDraft can write it back unchanged.
                listBean.setTempTime(bean.getTime());
                listBean.setIncome(bean.getIncome());
                // Blank amounts become "0.00" so every row shows a number.
                if (TextUtils.isEmpty(bean.getIncome())){
                    listBean.setIncome("0.00");
                }
                listBean.setOutgo(bean.getOutgo());
                if (TextUtils.isEmpty(bean.getOutgo())){
                    listBean.setOutgo("0.00");
                }
                listBean.setBalance(bean.getBalance());
                if (TextUtils.isEmpty(bean.getBalance())){
                    listBean.setBalance("0.00");
                }
                list.add(listBean);
            }
        }
        shopHomeListBean.setList(list);
        return shopHomeListBean;
    }

    /**
     * 保存草稿
     */
    private void saveDraft() {
        PrivateCatesBean localShop = new PrivateCatesBean();
        List<PrivateCatesBean.ShopsBean> list = new ArrayList<>();
        // With no shops, an empty shop list is written.
        if (bean!=null&&bean.getList()!=null&&bean.getList().size()>0){
            int i = 0;
            for (ShopHomeListBean.ListBean listBean:bean.getList()){
                PrivateCatesBean.ShopsBean shopsBean = new PrivateCatesBean.ShopsBean();
                shopsBean.setShopId(listBean.getShopId());
                shopsBean.setName(listBean.getName());
                // Priority follows screen order from the top down, so three shops get "3", "2" and
                // "1".
                shopsBean.setPriority(String.valueOf(bean.getList().size()-i));
                shopsBean.setTime(listBean.getTempTime());
                shopsBean.setIncome(listBean.getIncome());
                shopsBean.setOutgo(listBean.getOutgo());
                shopsBean.setBalance(listBean.getBalance());
                list.add(shopsBean);
                i++;
            }
        }
        PrivateCatesBean.SummaryBean summaryBean = new PrivateCatesBean.SummaryBean();
        // Summary totals are copied unchanged; saving only changes order and membership.
        summaryBean.setIncome(bean.getSummary().getIncome());
        summaryBean.setOutgo(bean.getSummary().getOutgo());
        summaryBean.setBalance(bean.getSummary().getBalance());
        localShop.setSummaryShops(summaryBean);
        localShop.setShops(list);
        DraftUtil.getInstance().setLocalPrivateShop(new Gson().toJson(localShop));
    }

    /**
     * 删除草稿中的某个商家
     */
    private void deleteDraft(String id, boolean isFromDraft) {
        // Re-reads the stored JSON rather than using bean, so the local copy is what gets changed.
        String shopGson = DraftUtil.getInstance().getLocalPrivateShop();
        PrivateCatesBean localShop = null;
        if (!TextUtils.isEmpty(shopGson)){
            localShop = new Gson().fromJson(shopGson,PrivateCatesBean.class);
        }
        PrivateCatesBean.ShopsBean temp = null;
        if (localShop!=null&&localShop.getShops()!=null){
            for (PrivateCatesBean.ShopsBean shopsBean:localShop.getShops()){
                // The id parameter holds a shop name here, and both callers pass a name.
                if (TextUtils.equals(id,shopsBean.getName())){
                    if (isFromDraft&&!TextUtils.isEmpty(shopsBean.getShopId())){
                        XMToast.makeText("需要登录才能删除商家:"+id, Toast.LENGTH_SHORT).show();
                    }else {
                        temp = shopsBean;
                    }
                    // Stops at the first shop with that name, so duplicates lose only one entry
                    // per call.
                    break;
                }
            }
            // temp stays null when no shop matched or the delete was refused; then nothing is
            // written, no event is posted and no reload happens.
            if (temp != null) {
                localShop.getShops().remove(temp);
                DraftUtil.getInstance().setLocalPrivateShop(new Gson().toJson(localShop));
                // Bills are cleaned only after the shop removal has been saved.
                deleteDraftBill(id);
                EventBus.getDefault().post(new PrivateDeleteCateEvent(null,id,null));
                XMToast.makeText("已删除草稿",Toast.LENGTH_SHORT).show();
                // Reloads the list, so the screen reflects the shortened draft.
                refreshData();
            }
        }
    }

    /**
     * 删除草稿中包含该商家的账单
     * 同时修改汇总
     * @param id
     */
    public void deleteDraftBill(String id) {
        DraftBean draftBean = null;
        String draftGson = DraftUtil.getInstance().getLocalPrivateBill();
        if (!TextUtils.isEmpty(draftGson)) {
            draftBean = new Gson().fromJson(draftGson, DraftBean.class);
        }
        if (draftBean != null) {
            // Without a summary or list there is nothing to recalculate, and the stored bills are
            // left as they are.
            if (draftBean.getSummary() == null || draftBean.getList() == null) {
                return;
            }
            final DecimalFormat format = new DecimalFormat(DECIMAL_FORMAT);
            Double income = Double.valueOf(draftBean.getSummary().getIncome());
            Double outgo = Double.valueOf(draftBean.getSummary().getOutgo());
            // Whole entries go into temp and single contents into temp2; both are removed only
            // after the loops finish, so the indexes stay valid while iterating.
            List<DraftBean.ListBean> temp = new ArrayList<>();
            for (int i = 0; i < draftBean.getList().size(); i++) {
                DraftBean.ListBean.HeadBean head = draftBean.getList().get(i).getHead();
                Double incomeTemp = Double.valueOf(head.getIncome());
                Double outgoTemp = Double.valueOf(head.getOutgo());
                List<DraftBean.ListBean.ContentBean> temp2 = new ArrayList<>();
                for (int j = 0; j < head.getContentList().size(); j++) {
                    DraftBean.ListBean.ContentBean contentBean = head.getContentList().get(j);
                    if (TextUtils.equals(contentBean.getShop(), id)) {
                        // Type "1" counts as income and any other type as outgo.
                        if (TextUtils.equals(contentBean.getType(), "1")) {
                            income -= Double.valueOf(contentBean.getAmount());
                        } else {
                            outgo -= Double.valueOf(contentBean.getAmount());
                        }
                        // The summary is rewritten after each match; for example income 100 and
                        // outgo 50, less an outgo of 20, give "100.00", "30.00" and balance
                        // "70.00".
                        draftBean.getSummary().setIncome(format.format(income));
                        draftBean.getSummary().setOutgo(format.format(outgo));
                        draftBean.getSummary().setBalance(format.format(income - outgo));
                        // A lone matching content means its whole entry goes.
                        if (head.getContentList().size() == 1) {
                            //删除整条记录
                            temp.add(draftBean.getList().get(i));
                        } else {
                            //只删除content
                            //删除content，删完之后不剩content就删除整个list中的一项
                            temp2.add(head.getContentList().get(j));
                            if (TextUtils.equals(contentBean.getType(), "1")) {
                                incomeTemp -= Double.valueOf(contentBean.getAmount());
                            } else {
                                outgoTemp -= Double.valueOf(contentBean.getAmount());
                            }
                            // The entry's own totals are adjusted the same way as the summary, for
                            // the contents that remain.
                            head.setIncome(format.format(incomeTemp));
                            head.setOutgo(format.format(outgoTemp));
                            head.setBalance(format.format(incomeTemp - outgoTemp));
                        }
                    }
                }
                // If every content of an entry matched, the whole entry is dropped even though its
                // totals were adjusted.
                if (temp2.size() == head.getContentList().size()) {
                    //删除整条记录
                    temp.add(draftBean.getList().get(i));
                }
                head.getContentList().removeAll(temp2);
            }
            // Entries queued in temp are removed only after all of them have been scanned.
            draftBean.getList().removeAll(temp);
            DraftUtil.getInstance().setLocalPrivateBill(new Gson().toJson(draftBean));
            // Tells other screens that the draft bills changed.
            EventBus.getDefault().post(new DraftBillChangeEvent());
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEvent(AddShopSucEvent event) {
        // A shop added elsewhere triggers a fresh load of the list.
        synchronise();
    }
}
