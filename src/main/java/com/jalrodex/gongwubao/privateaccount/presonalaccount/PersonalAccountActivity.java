/*
 * Shows the user's private accounts with a summary, lets rows be deleted from a right-hand swipe
 * menu, and lets them be reordered by dragging while in edit mode. Data comes from the presenter,
 * and certain load failures fall back to an account list stored locally through DraftUtil, which
 * sets isFromDraft. That flag and the bean field are shared by every handler and decide where
 * changes go. In draft mode, finish and delete work only on the local copy. Otherwise they call
 * the presenter, whose callbacks close edit mode or reload the list. Deleting an account also
 * removes its bills from the local bill draft and recomputes that draft's totals.
 */
package com.jalrodex.gongwubao.privateaccount.presonalaccount;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.jalrodex.common.activity.BaseMvpActivity;
import com.jalrodex.common.route.UriDispatcher;
import com.jalrodex.common.util.GsonUtils;
import com.jalrodex.common.util.ScreenUtils;
import com.jalrodex.common.util.XMToast;
import com.jalrodex.common.widget.CommonAlertDialog;
import com.jalrodex.common.widget.ptr.PtrSlidRecyclerView;
import com.jalrodex.gongwubao.R;
import com.jalrodex.gongwubao.main.tabprivate.draft.DraftBean;
import com.jalrodex.gongwubao.privateaccount.personalwrite.PrivateCatesBean;
import com.jalrodex.gongwubao.util.draft.DraftUtil;
import com.jalrodex.gongwubao.util.event.AddAccountSucEvent;
import com.jalrodex.gongwubao.util.event.DelFilterAccountSucEvent;
import com.jalrodex.gongwubao.util.event.DraftBillChangeEvent;
import com.jalrodex.gongwubao.util.event.EmptyAccountEvent;
import com.jalrodex.gongwubao.util.event.PrivateDeleteCateEvent;
import com.jalrodex.gongwubao.widget.helper.OnStartDragListener;
import com.jalrodex.gongwubao.widget.helper.SimpleItemTouchHelperCallback;
import com.yanzhenjie.recyclerview.swipe.Closeable;
import com.yanzhenjie.recyclerview.swipe.OnSwipeMenuItemClickListener;
import com.yanzhenjie.recyclerview.swipe.SwipeMenu;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItem;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class PersonalAccountActivity extends BaseMvpActivity<IPersonalAccountView, PersonalAccountPresenter> implements IPersonalAccountView, View.OnClickListener, OnStartDragListener {
    /**
     * Pattern for amounts written back to the bill draft: at least one integer digit and exactly
     * two decimals, so 5 becomes "5.00" and 0.5 becomes "0.50".
     */
    private final String DECIMAL_FORMAT = "######0.00";
    private Context context;

    private TextView tvTitle;
    private LinearLayout llEdit;
    private ImageView ivBack;
    private ImageView ivAdd;
    private ImageView ivEdit;
    private ImageView ivFinish;

    private PtrSlidRecyclerView prvPersonalAccount;
    private PersonalAccountAdapter adapter;

    private boolean isAdd;
    private boolean isEdit;
    /**
     * True only while the screen shows the local draft; onLoadSuccess resets it and
     * onLoadAccountFail sets it again.
     */
    private boolean isFromDraft;
    /**
     * The data currently on screen; delete, reorder and draft saving all read the account rows
     * through it.
     */
    private PersonalAccountDetailBean bean;
    private ItemTouchHelper itemTouchHelper;

    private int delPos = -1;
    /**
     * Only account rows get a menu, so header rows cannot be swiped open.
     */
    private SwipeMenuCreator menuCreator = new SwipeMenuCreator() {
        @Override
        public void onCreateMenu(SwipeMenu swipeLeftMenu, SwipeMenu swipeRightMenu, int viewType) {
            int width = ScreenUtils.dp2px(88);// 菜单的宽度
            int height = ViewGroup.LayoutParams.MATCH_PARENT; // 跟Item保持一样的高度
            if (viewType == PersonalAccountAdapter.VIEW_TYPE_ITEM) {
                //如果是账户item 则增加删除按钮
                SwipeMenuItem deleteItem = new SwipeMenuItem(context)
                        .setBackgroundColor(getResources().getColor(R.color.color_delete)) // 背景色
                        .setText("删除")
                        .setTextColor(Color.WHITE) // 文字颜色
                        .setTextSize(16)
                        .setWidth(width)
                        .setHeight(height);
                swipeRightMenu.addMenuItem(deleteItem);
            }
        }
    };

    /**
     * Handles taps on the single delete item created above, after closing the menu.
     */
    private OnSwipeMenuItemClickListener swipeMenuItemListener = new OnSwipeMenuItemClickListener() {
        @Override
        public void onItemClick(Closeable closeable, int adapterPosition, int menuPosition, int direction) {
            closeable.smoothCloseMenu();
            // -1：右侧菜单
            if (direction == -1) {
                // Position 0 is the delete item, the only one menuCreator adds.
                if (menuPosition == 0) {
                    // A draft row is removed from local storage only; any other row is deleted
                    // through the presenter, which reports back through onDelItemSuc.
                    if (isFromDraft) {
                        CommonAlertDialog alertDialog = new CommonAlertDialog(context);
                        alertDialog.setTitle("确定要删除该账户吗？");
                        alertDialog.setMessage("删除账户的同时也会删除相关的所有账单记录");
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
                                // The account list sits two adapter positions below the top, so
                                // adapter position 3 maps to list index 1.
                                deleteDraft(bean.getList().get(adapterPosition - 2).getName(),isFromDraft);
                            }
                        });
                    } else {
                        // Id and name are read before the dialog opens so the confirm button works
                        // on the row that was swiped.
                        final String accountId = bean.getList().get(adapterPosition - 2).getAccountId();
                        final String account = bean.getList().get(adapterPosition - 2).getName();
                        final CommonAlertDialog dialog = new CommonAlertDialog(context);
                        dialog.setMessage("确认删除该账户?");
                        dialog.setNegativeButton("取消", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                            }
                        });
                        dialog.setPositiveButton("确认", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                                presenter.requestDelItem(accountId, account);
                            }
                        });
                    }
                }
            }
        }
    };


    @Override
    protected int getLayoutId() {
        return R.layout.activity_personal_account;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        // Paired with the unregister in onDestroy; the two @Subscribe handlers below need it.
        EventBus.getDefault().register(this);
        initView();
        synchronise();
    }

    private void synchronise() {
        presenter.synchronise();
    }

    private void initView() {
        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvTitle.setText("账户");
        llEdit = (LinearLayout) findViewById(R.id.ll_edit);
        ivBack = (ImageView) findViewById(R.id.iv_back);
        ivBack.setOnClickListener(this);
        ivAdd = (ImageView) findViewById(R.id.iv_add);
        ivAdd.setOnClickListener(this);
        ivEdit = (ImageView) findViewById(R.id.iv_edit);
        ivEdit.setOnClickListener(this);
        ivFinish = (ImageView) findViewById(R.id.iv_finish);
        ivFinish.setOnClickListener(this);

        prvPersonalAccount = (PtrSlidRecyclerView) findViewById(R.id.prv_personal_account);

        // Long-press dragging is switched off here; drags start only from onStartDrag, through the
        // separate ItemTouchHelper attached below.
        prvPersonalAccount.setMode(PtrSlidRecyclerView.Mode.NONE);
        prvPersonalAccount.getSwipeMenuRecyclerView().setLongPressDragEnabled(false); // 长按拖拽，默认关闭。
        prvPersonalAccount.getSwipeMenuRecyclerView().setItemViewSwipeEnabled(false); // 侧滑删除，默认关闭。
        prvPersonalAccount.getSwipeMenuRecyclerView().setSwipeMenuCreator(menuCreator);
        prvPersonalAccount.getSwipeMenuRecyclerView().setSwipeMenuItemClickListener(swipeMenuItemListener);
        LinearLayoutManager llMgr = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        prvPersonalAccount.setLayoutManager(llMgr);
        adapter = new PersonalAccountAdapter(this);
        adapter.setOnStartDragListener(this);
        prvPersonalAccount.setAdapter(adapter);
        // The helper is attached to the inner swipe-menu list rather than the outer wrapper, so
        // drag gestures reach the rows that hold the accounts.
        ItemTouchHelper.Callback callback = new SimpleItemTouchHelperCallback(adapter);
        itemTouchHelper = new ItemTouchHelper(callback);
        itemTouchHelper.attachToRecyclerView(prvPersonalAccount.getSwipeMenuRecyclerView());
    }

    private void refreshData() {
        presenter.requestAccountList();
    }

    @Override
    public void onDelItemSuc(String account) {
        XMToast.makeText("删除成功", 0).show();
        EventBus.getDefault().post(new PrivateDeleteCateEvent(null, null, account));
        // With isFromDraft false here, deleteDraft drops the same account from the local copy and
        // its bills, then the list is synced again.
        deleteDraft(account,isFromDraft);
        synchronise();
    }

    @Override
    public void onLoadAccountFail(int code, String msg) {
        // Codes -1 and 1003 switch the screen to the locally stored draft, so finish and delete
        // then take the draft paths until a later load from the server succeeds.
        if (code == -1 || code == 1003) {
            // onLoadSuccess clears isFromDraft, so the flag must be set after this call or the
            // draft mode would be lost at once.
            onLoadSuccess(getDraft(), true);
            isFromDraft = true;
        } else {
            XMToast.makeText(msg, 0).show();
        }
    }

    @Override
    public void onStartDrag(RecyclerView.ViewHolder viewHolder) {
        // Header rows share the adapter, so their view type is checked and only account rows start
        // a drag.
        int viewType = adapter.getItemViewType(viewHolder.getAdapterPosition());
        // 只有账户item可以拖拽
        if (viewType == PersonalAccountAdapter.VIEW_TYPE_ITEM) {
            itemTouchHelper.startDrag(viewHolder);
        }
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
                // In draft mode the new order is stored locally and edit mode ends at once;
                // otherwise edit mode ends only after onAccountOrderSuc.
                if (isFromDraft) {
                    saveDraft();
                    adapter.setEditable(false);
                    changeViewState(false);
                    XMToast.makeText("已修改", 0).show();
                } else {
                    goFinish();
                }
                break;
        }
    }


    @Override
    public void onAccountDelSuc() {

    }

    private void goFinish() {
        // The whole list is sent in its current order, which reflects any drags made in edit mode.
        String json = GsonUtils.getInstance().getGson().toJson(bean.getList());
        presenter.requestAccountOerder(json);
    }

    @Override
    public void onAccountOrderSuc() {
        adapter.setEditable(false);
        changeViewState(false);
        XMToast.makeText("已修改", 0).show();
    }

    private void changeViewState(boolean isEditable) {
        // The edit toolbar and the finish button are shown alternately, never both.
        llEdit.setVisibility(isEditable ? View.GONE : View.VISIBLE);
        ivFinish.setVisibility(isEditable ? View.VISIBLE : View.GONE);
    }

    private void goAdd() {
        // 跳转创建账户界面
        UriDispatcher.getInstance().dispatch(this, "jalrodex://createAccount");
    }

    private void goEdit() {
        // Edit mode needs at least one account; a null bean, a null list or an empty list only
        // shows a toast.
        if (bean != null && bean.getList() != null && bean.getList().size() != 0) {
            adapter.setEditable(true);
            changeViewState(true);
        } else {
            XMToast.makeText("没有可编辑的数据", 0).show();
        }
    }

    private void goBack() {
        onBackPressed();
    }

    @NonNull
    @Override
    public PersonalAccountPresenter createPresenter() {
        return new PersonalAccountPresenter();
    }

    @Override
    public void onLoadSuccess(PersonalAccountDetailBean bean, boolean isDraft) {
        // A null bean is ignored, so the previous data stays on screen.
        if (bean != null) {
            isFromDraft = false;
            this.bean = bean;
            getResult(bean);
            adapter.setData(bean);
        }
    }

    private void getResult(PersonalAccountDetailBean bean){
        // An empty or missing list posts EmptyAccountEvent so other screens can react to having no
        // accounts.
        if(bean == null || bean.getList() == null || bean.getList().size() == 0){
            EventBus.getDefault().post(new EmptyAccountEvent());
        }
    }

    @Subscribe
    public void onEvent(AddAccountSucEvent event) {
        synchronise();
    }

    @Override
    public void onError(int code, String msg) {
    }

    /**
     * Converts the stored private-account JSON into the screen's bean; with nothing stored it
     * returns an empty list and a summary with no values set.
     */
    private PersonalAccountDetailBean getDraft(){
        PersonalAccountDetailBean accountDetailBean = new PersonalAccountDetailBean();
        List<PersonalAccountDetailBean.ListBean> list = new ArrayList<>();
        String accountGson = DraftUtil.getInstance().getLocalPrivateAccount();
        Log.i("accountGson", "accountGson=====" + accountGson);
        PrivateCatesBean localAccount = null;
        if(!TextUtils.isEmpty(accountGson)){
            localAccount = new Gson().fromJson(accountGson,PrivateCatesBean.class);
        }
        PersonalAccountDetailBean.SummaryBean summaryBean = new PersonalAccountDetailBean.SummaryBean();
        if(localAccount != null && localAccount.getSummaryAccounts() != null){
            summaryBean.setIncome(localAccount.getSummaryAccounts().getIncome());
            summaryBean.setOutgo(localAccount.getSummaryAccounts().getOutgo());
            summaryBean.setBalance(localAccount.getSummaryAccounts().getBalance());
        }
        accountDetailBean.setSummary(summaryBean);
        if(localAccount != null && localAccount.getAccounts() != null){
            for(PrivateCatesBean.AccountsBean bean : localAccount.getAccounts()){
                PersonalAccountDetailBean.ListBean listBean = new PersonalAccountDetailBean.ListBean();
                listBean.setPriority(bean.getPriority());
                listBean.setName(bean.getName());
                listBean.setAccountId(bean.getAccountId());
                listBean.setTempTime(bean.getTime());
                listBean.setLink("");
                listBean.setBalance(bean.getBalance());
                // An account stored without a balance is shown as "0.00".
                if(TextUtils.isEmpty(bean.getBalance())){
                    listBean.setBalance("0.00");
                }
                list.add(listBean);
            }
        }

        accountDetailBean.setList(list);
        return accountDetailBean;
    }

    /**
     * Writes the on-screen list back to local storage in the order it is displayed, replacing the
     * stored accounts.
     */
    private void saveDraft() {
        PrivateCatesBean localAccount = new PrivateCatesBean();
        List<PrivateCatesBean.AccountsBean> list = new ArrayList<>();
        if (bean != null && bean.getList() != null && bean.getList().size() > 0) {
            int i = 0;
            for (PersonalAccountDetailBean.ListBean listBean : bean.getList()) {
                PrivateCatesBean.AccountsBean accountsBean = new PrivateCatesBean.AccountsBean();
                accountsBean.setAccountId(listBean.getAccountId());
                accountsBean.setName(listBean.getName());
                // Priority counts down from the list size, so with three rows the first gets "3"
                // and the last "1".
                accountsBean.setPriority(String.valueOf(bean.getList().size() - i));
                accountsBean.setTime(listBean.getTempTime());
                accountsBean.setBalance(listBean.getBalance());
                accountsBean.setLink("");
                list.add(accountsBean);
                i++;
            }
        }

        PrivateCatesBean.SummaryBean summaryBean = new PrivateCatesBean.SummaryBean();
        // The summary is copied unchanged from the loaded bean; reordering does not alter totals.
        summaryBean.setIncome(bean.getSummary().getIncome());
        summaryBean.setOutgo(bean.getSummary().getOutgo());
        summaryBean.setBalance(bean.getSummary().getBalance());
        localAccount.setSummaryAccounts(summaryBean);
        localAccount.setAccounts(list);
        DraftUtil.getInstance().setLocalPrivateAccount(new Gson().toJson(localAccount));
    }

    /**
     * Removes the first stored account whose name matches, along with its draft bills; nothing
     * happens if no local copy exists.
     */
    private void deleteDraft(String name,boolean isFromDraft) {
        String accountGson = DraftUtil.getInstance().getLocalPrivateAccount();
        PrivateCatesBean localAccount = null;
        if(!TextUtils.isEmpty(accountGson)){
            localAccount = new Gson().fromJson(accountGson,PrivateCatesBean.class);
        }
        PrivateCatesBean.AccountsBean accountsBean = null;
        if(localAccount != null && localAccount.getAccounts() != null){
            for(PrivateCatesBean.AccountsBean bean : localAccount.getAccounts()){
                if(TextUtils.equals(name,bean.getName())){
                    // In draft mode an account that has a server id is refused and left in place,
                    // so only accounts created offline can be removed without logging in.
                    if (isFromDraft && !TextUtils.isEmpty(bean.getAccountId())) {//在草稿箱 提示 不能删除
                        XMToast.makeText("需要登录才能删除商户:" + name, 0).show();
                    } else {
                        accountsBean = bean;
                    }
                    // Only the first name match is considered, whether it was accepted or refused.
                    break;
                }
            }
            if(accountsBean != null){
                localAccount.getAccounts().remove(accountsBean);
                DraftUtil.getInstance().setLocalPrivateAccount(new Gson().toJson(localAccount));
                // Bills are removed only after the account itself was saved as deleted, then the
                // list is reloaded from the presenter.
                deleteDraftBill(name);
                EventBus.getDefault().post(new PrivateDeleteCateEvent(null, null, name));
                XMToast.makeText("已删除草稿", 0).show();
                refreshData();
            }
        }
    }


    /**
     * Removes every draft bill for the given account and subtracts its amounts from the overall
     * and per-head income, outgo and balance.
     */
    public void deleteDraftBill(String account) {
        String draftGson = DraftUtil.getInstance().getLocalPrivateBill();
        DraftBean draftBean = null;
        if (!TextUtils.isEmpty(draftGson)) {
            draftBean = new Gson().fromJson(draftGson, DraftBean.class);
        }

        //改变总金额
        if (draftBean != null && draftBean.getSummary() != null && draftBean.getList()!= null) {
            DecimalFormat decimalFormat = new DecimalFormat(DECIMAL_FORMAT);
            // Totals and amounts are parsed with Double.valueOf, so every stored value must be a
            // numeric string.
            Double sumIncome = Double.valueOf(draftBean.getSummary().getIncome());
            Double sumOutcome = Double.valueOf(draftBean.getSummary().getOutgo());
            List<DraftBean.ListBean> removeList = new ArrayList<>();
            for (int i = 0; i < draftBean.getList().size(); i++) {
                DraftBean.ListBean.HeadBean headBean = draftBean.getList().get(i).getHead();
                Double headIncome = Double.valueOf(headBean.getIncome());
                Double headOutCome = Double.valueOf(headBean.getOutgo());
                List<DraftBean.ListBean.ContentBean> removeContents = new ArrayList<>();
                for (int j = 0; j < headBean.getContentList().size(); j++) {
                    DraftBean.ListBean.ContentBean contentBean = headBean.getContentList().get(j);
                    if (TextUtils.equals(contentBean.getAccount(), account)) {
                        // Type "1" counts as income and any other type as outgo; for example
                        // income 100.00 and outgo 30.00 with a type "1" bill of 20 become 80.00,
                        // 30.00 and balance 50.00.
                        if (TextUtils.equals(contentBean.getType(), "1")) {
                            sumIncome = sumIncome - Double.valueOf(contentBean.getAmount());
                        } else {
                            sumOutcome = sumOutcome - Double.valueOf(contentBean.getAmount());
                        }
                        draftBean.getSummary().setIncome(decimalFormat.format(sumIncome));
                        draftBean.getSummary().setOutgo(decimalFormat.format(sumOutcome));
                        draftBean.getSummary().setBalance(decimalFormat.format(sumIncome - sumOutcome));
                        // A head with a single bill is dropped whole, so its own totals are left
                        // as they are.
                        if (headBean.getContentList().size() == 1) {
                            removeList.add(draftBean.getList().get(i));
                        } else {
                            // Matches are collected and removed after the loop, so the index j
                            // stays valid while scanning.
                            removeContents.add(headBean.getContentList().get(j));
                            if (TextUtils.equals(contentBean.getType(), "1")) {
                                headIncome = headIncome - Double.valueOf(contentBean.getAmount());
                            } else {
                                headOutCome = headOutCome - Double.valueOf(contentBean.getAmount());
                            }
                            headBean.setIncome(decimalFormat.format(headIncome));
                            headBean.setOutgo(decimalFormat.format(headOutCome));
                            headBean.setBalance(decimalFormat.format(headIncome - headOutCome));
                        }
                    }
                }
                // If every bill of a head matched, for example two of two, the now empty head is
                // dropped too; a single-bill head never reaches this, as removeContents stays
                // empty for it.
                if(removeContents.size() == headBean.getContentList().size()){
                    removeList.add(draftBean.getList().get(i));
                }
                headBean.getContentList().removeAll(removeContents);
            }
            // Heads are removed after the outer loop for the same reason, then the updated draft
            // is stored and DraftBillChangeEvent tells listeners to reload it.
            draftBean.getList().removeAll(removeList);
            DraftUtil.getInstance().setLocalPrivateBill(new Gson().toJson(draftBean));
            EventBus.getDefault().post(new DraftBillChangeEvent());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEvent(DelFilterAccountSucEvent event) {
        refreshData();
    }

}
