/*
 * Shows the user's private categories and lets them reorder them by dragging, delete them, and
 * open the add screen. Data comes from the presenter into onLoadSuccess. When loading fails with
 * -1 or 1003, the list is built from the local draft JSON and the screen enters draft mode
 * (`isFromDraft`). In draft mode, finishing an edit and deleting a category write only to the
 * draft store. Deleting a category also purges its draft bills and recalculates the draft totals.
 * The activity registers with EventBus in onCreate, unregisters in onDestroy, and resynchronises
 * whenever AddCategorySucEvent arrives.
 */
package com.jalrodex.gongwubao.privateaccount.personalwrite.editclassify.classifymanage;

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
import com.jalrodex.gongwubao.util.event.AddCategorySucEvent;
import com.jalrodex.gongwubao.util.event.DraftBillChangeEvent;
import com.jalrodex.gongwubao.util.event.EmptyCategoryEvent;
import com.jalrodex.gongwubao.util.event.PrivateDeleteCateEvent;
import com.jalrodex.gongwubao.widget.helper.OnStartDragListener;
import com.jalrodex.gongwubao.widget.helper.SimpleItemTouchHelperCallback;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class ClassifyManageActivity extends BaseMvpActivity<IClassifyManageView, ClassifyManagePresenter> implements IClassifyManageView, View.OnClickListener, OnStartDragListener {

    private PtrRecyclerView prvClassifyManage;
    private ClassifyManageAdapter adapter;
    private Context context;
    private LinearLayout llEdit;
    private ImageView ivBack;
    private ImageView ivEdit;
    private ImageView ivAdd;
    private ImageView ivFinish;
    /**
     * The list currently displayed, from either the server or the draft; goEdit, goFinish and
     * saveDraft all read it.
     */
    private CategoryListBean bean;
    /**
     * Always two decimals and at least one integer digit; for example 3.5 becomes "3.50" and 0
     * becomes "0.00".
     */
    private final String DECIMAL_FORMAT = "######0.00";
    private ItemTouchHelper itemTouchHelper;
    private int delPos = -1;
    /**
     * True while the displayed list came from the draft store; it switches finishing and deleting
     * to their local-only paths.
     */
    private boolean isFromDraft;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_classify_manage;
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        EventBus.getDefault().register(this);
        initView();
        // Runs after initView so the adapter exists before any result calls adapter.setData.
        synchronise();
    }

    private void synchronise() {
        presenter.synchronise();
    }

    private void initView() {
        ((TextView)findViewById(R.id.tv_title)).setText("分类管理");
        llEdit = (LinearLayout) findViewById(R.id.ll_edit);
        ivBack = (ImageView) findViewById(R.id.iv_back);
        ivBack.setOnClickListener(this);
        ivEdit = (ImageView) findViewById(R.id.iv_edit);
        ivEdit.setOnClickListener(this);
        ivAdd = (ImageView) findViewById(R.id.iv_add);
        ivAdd.setOnClickListener(this);
        ivFinish = (ImageView) findViewById(R.id.iv_finish);
        ivFinish.setOnClickListener(this);

        prvClassifyManage = (PtrRecyclerView) findViewById(R.id.prv_classifyManage);
        prvClassifyManage.setMode(PtrRecyclerView.Mode.NONE);
        LinearLayoutManager llMgr = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        prvClassifyManage.setLayoutManager(llMgr);
        adapter = new ClassifyManageAdapter(this);
        // In draft mode the confirmation warns that the category's bills go with it, then calls
        // deleteDraft with the draft flag set, which refuses entries that carry a server id.
        // Otherwise the server delete path in showDelWarn is used.
        adapter.setOnDelListener(new ClassifyManageAdapter.OnDelListener() {
            @Override
            public void OnDelItem(int position, String categoryId, final String cateName) {
                delPos = position;
                if (isFromDraft) {
                    final CommonAlertDialog alertDialog = new CommonAlertDialog(context);
                    alertDialog.setTitle("确定要删除\"" + cateName + "\"吗？");
                    alertDialog.setMessage("删除分类的同时也会删除该分类下的所有账单记录");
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
                            deleteDraft(cateName,isFromDraft);
                        }
                    });
                } else {
                    showDelWarn(categoryId,cateName);
                }
            }
        });
        prvClassifyManage.setAdapter(adapter);
        ItemTouchHelper.Callback callback = new SimpleItemTouchHelperCallback(adapter);
        itemTouchHelper = new ItemTouchHelper(callback);
        // Drag starts requested by the adapter come back through onStartDrag to this helper, which
        // works on the PtrRecyclerView's content view.
        itemTouchHelper.attachToRecyclerView(prvClassifyManage.getRefreshContentView());
        adapter.setOnStartDragListener(this);
    }

    private void refreshData() {
        presenter.requestCategoryList();
    }

    private void showDelWarn(final String categoryId,final String cateName) {
        final CommonAlertDialog alertDialog = new CommonAlertDialog(this);
        alertDialog.setMessage("确定要删除\"" + cateName + "\"吗？");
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
                presenter.requestDelCategory(categoryId,cateName);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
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
                // In draft mode the new order is only written locally, and edit mode ends at once
                // with no server call.
                if(isFromDraft){
                    saveDraft();
                    adapter.setEditable(false);
                    changeEditState(false);
                    XMToast.makeText("已修改", 0).show();

                }else {
                    goFinish();
                }
                break;
        }
    }

    private void goAdd() {
        UriDispatcher.getInstance().dispatch(this,"jalrodex://addClassify");
    }

    /**
     * Sends the displayed order as JSON; edit mode ends only in onCategoryOrderSuc. The finish
     * button is visible only after goEdit has confirmed a non-empty list.
     */
    private void goFinish() {
        String json = GsonUtils.getInstance().getGson().toJson(bean.getList());
        presenter.requestCategoryOrder(json);
    }

    @Override
    public void onCategoryOrderSuc() {
        XMToast.makeText("已修改", 0).show();
        changeEditState(false);
        adapter.setEditable(false);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onLoadCateFail(int errcode,String errmsg) {
        // On these error codes the categories are loaded from the local draft
        if (errcode == -1 || errcode == 1003) {
            // The screen stays in draft mode until a later load from the server succeeds.
            onLoadSuccess(getDraft(),true);
            // Set after onLoadSuccess because onLoadSuccess clears the flag to false.
            isFromDraft=true;
        }else {
            XMToast.makeText(errmsg, 0).show();
        }
    }

    /**
     * Edit mode starts only when there is at least one category to reorder or delete.
     */
    private void goEdit() {
        if (bean == null || bean.getList() == null || bean.getList().size() == 0) {
            XMToast.makeText("没有数据可以编辑", 0).show();
        } else {
            changeEditState(true);
            adapter.setEditable(true);
        }
    }

    /**
     * Edit mode swaps the normal action row for the single finish button, and back again.
     */
    private void changeEditState(boolean isEditable) {
        llEdit.setVisibility(isEditable ? View.GONE : View.VISIBLE);
        ivFinish.setVisibility(isEditable ? View.VISIBLE : View.GONE);
    }

    private void goBack() {
        onBackPressed();
    }

    /**
     * After the server delete, any same-named draft entry is removed as well. Passing false lets
     * entries that carry a server id be removed too. The list is then resynchronised.
     */
    @Override
    public void onDelCategorySuc(String cate) {
        EventBus.getDefault().post(new PrivateDeleteCateEvent(cate,null,null));
        EventBus.getDefault().post(new DraftBillChangeEvent());
        XMToast.makeText("删除成功", 0).show();
        deleteDraft(cate,false);
        synchronise();
    }

    @NonNull
    @Override
    public ClassifyManagePresenter createPresenter() {
        return new ClassifyManagePresenter();
    }

    /**
     * A null result is ignored, so the previous list and mode stay. A non-null result always
     * leaves draft mode.
     */
    @Override
    public void onLoadSuccess(CategoryListBean bean, boolean fromCache) {
        if (bean != null) {
            isFromDraft = false;
            this.bean = bean;
            getResultBean(bean);
            adapter.setData(bean);
        }
    }

    /**
     * Posts EmptyCategoryEvent when the result has no categories.
     */
    private void getResultBean(CategoryListBean bean) {
        if (bean == null || bean.getList() == null || bean.getList().size() == 0) {
            EventBus.getDefault().post(new EmptyCategoryEvent());
        }
    }

    @Override
    public void onError(int code, String msg) {

    }

    @Override
    public void onStartDrag(RecyclerView.ViewHolder viewHolder) {
        itemTouchHelper.startDrag(viewHolder);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEvent(AddCategorySucEvent event) {
        synchronise();
    }

    /**
     * Converts the stored draft categories field by field into the list type the adapter uses,
     * mapping `time` to `tempTime`. A missing or empty draft yields an empty list, not null.
     */
    private CategoryListBean getDraft() {
        CategoryListBean categoryListBean = new CategoryListBean();
        List<CategoryListBean.ListBean> list =new ArrayList<>();
        String classesGson = DraftUtil.getInstance().getLocalPrivateClasses();
        Log.i("classesGson","classesGson====="+classesGson);
        PrivateCatesBean localClasses = null;
        if (!TextUtils.isEmpty(classesGson)) {
            localClasses = new Gson().fromJson(classesGson, PrivateCatesBean.class);
        }
        if (localClasses != null && localClasses.getCategories() != null) {
            for (PrivateCatesBean.CategoriesBean bean: localClasses.getCategories()) {
                CategoryListBean.ListBean listBean = new CategoryListBean.ListBean();
                listBean.setPriority(bean.getPriority());
                listBean.setName(bean.getName());
                listBean.setCategoryId(bean.getCategoryId());
                listBean.setTempTime(bean.getTime());
                list.add(listBean);
            }
        }
        categoryListBean.setList(list);
        return categoryListBean;
    }

    /**
     * Replaces the whole stored draft with the displayed order. Priorities count down from the
     * list size, so three items get "3", "2", "1" and the top item has the highest priority. This
     * matches saveDraftClass, which gives new entries max + 1.
     */
    private void  saveDraft(){
        PrivateCatesBean localClasses = new PrivateCatesBean();
        List<PrivateCatesBean.CategoriesBean> list =new ArrayList<>();
        if (bean != null &&bean.getList()!=null&&bean.getList().size()>0) {
            int i = 0;
            for (CategoryListBean.ListBean listBean:bean.getList()) {
                PrivateCatesBean.CategoriesBean  categoriesBean=new PrivateCatesBean.CategoriesBean();
                categoriesBean.setCategoryId(listBean.getCategoryId());
                categoriesBean.setName(listBean.getName());
                categoriesBean.setPriority(String.valueOf(bean.getList().size()-i));
                categoriesBean.setTime(listBean.getTempTime());
                list.add(categoriesBean);
                i++;
            }
        }
        localClasses.setCategories(list);
        DraftUtil.getInstance().setLocalPrivateClasses(new Gson().toJson(localClasses));
    }
    /**
     * Finds the first draft entry whose name matches. In draft mode an entry with a non-empty
     * categoryId is refused with a login prompt, since deleting it needs the server. A removable
     * entry is dropped from storage, its draft bills are purged, a delete event is posted, and the
     * list is reloaded through the presenter. If nothing matches, nothing is written.
     */
    private  void deleteDraft(String name,boolean isFromDraft){
        String classesGson = DraftUtil.getInstance().getLocalPrivateClasses();
        PrivateCatesBean localClasses = null;
        if (!TextUtils.isEmpty(classesGson)) {
            localClasses = new Gson().fromJson(classesGson, PrivateCatesBean.class);
        }
        PrivateCatesBean.CategoriesBean categoriesBean = null;
        if (localClasses != null && localClasses.getCategories() != null) {
            for (PrivateCatesBean.CategoriesBean bean: localClasses.getCategories()) {
                if (TextUtils.equals(name,bean.getName())) {
                    if(isFromDraft&&!TextUtils.isEmpty(bean.getCategoryId())){
                        XMToast.makeText("需要登录才能删除分类:"+name, 0).show();
                    }else {
                        categoriesBean = bean;
                    }
                    break;
                }
            }
            if(null!=categoriesBean){
                localClasses.getCategories().remove(categoriesBean);
                DraftUtil.getInstance().setLocalPrivateClasses(new Gson().toJson(localClasses));
                deleteDraftBill(name);
                EventBus.getDefault().post(new PrivateDeleteCateEvent(name,null,null));
                XMToast.makeText("已删除草稿", 0).show();
                refreshData();
            }
        }
    }
    /**
     * Removes every draft bill entry in the given category and keeps the stored totals consistent.
     * Type "1" amounts are subtracted from income and others from outgo, and balance is recomputed
     * as income minus outgo. For example, a summary of 100.00 income and 40.00 outgo, after
     * removing a 15 outgo entry, becomes outgo "25.00" and balance "75.00". Amounts and totals are
     * parsed with Double.valueOf, which throws on non-numeric text.
     */
    public  void deleteDraftBill(String cate) {
        DraftBean draftBean = null;
        String draftGson = DraftUtil.getInstance().getLocalPrivateBill();
        if (!TextUtils.isEmpty(draftGson)) {
            draftBean = new Gson().fromJson(draftGson, DraftBean.class);
        }
        if(null!=draftBean&&null!=draftBean.getSummary()&&null!=draftBean.getList()){
            DecimalFormat decimalFormat = new DecimalFormat(DECIMAL_FORMAT);// 构造方法的字符格式这里如果小数不足2位,会以0补足.
            Double sumIncome = Double.valueOf(draftBean.getSummary().getIncome());
            Double sumOutcome =  Double.valueOf(draftBean.getSummary().getOutgo());
            List<DraftBean.ListBean> removeList=new ArrayList<>();
            for (int i = 0; i < draftBean.getList().size(); i++) {

                // Each list item groups entries under a head that carries its own income, outgo
                // and balance.
                DraftBean.ListBean.HeadBean headBean = draftBean.getList().get(i).getHead();

                Double headIncome= Double.valueOf(headBean.getIncome());
                Double headOutCome=Double.valueOf(headBean.getOutgo());
                List<DraftBean.ListBean.ContentBean> removeContents=new ArrayList<>();
                for (int j= 0; j<headBean.getContentList().size(); j++) {
                    DraftBean.ListBean.ContentBean contentBean= headBean.getContentList().get(j);
                    if(TextUtils.equals(contentBean.getCategory(),cate)){
                        if(TextUtils.equals(contentBean.getType(),"1")){
                            sumIncome=sumIncome-Double.valueOf(contentBean.getAmount());
                        }else {
                            sumOutcome=sumOutcome-Double.valueOf(contentBean.getAmount());
                        }

                        draftBean.getSummary().setIncome(decimalFormat.format(sumIncome));
                        draftBean.getSummary().setOutgo(decimalFormat.format(sumOutcome));
                        draftBean.getSummary().setBalance(decimalFormat.format(sumIncome-sumOutcome));

                        // A single-entry group is queued for whole removal, so its head totals are
                        // left unchanged.
                        if(headBean.getContentList().size()==1){
                            removeList.add(draftBean.getList().get(i));
                        }else {
                            // Matches are collected and removed after the loop, so the index j
                            // stays valid while iterating.
                            removeContents.add(headBean.getContentList().get(j));

                            if(TextUtils.equals(contentBean.getType(),"1")){
                                headIncome=headIncome-Double.valueOf(contentBean.getAmount());
                            }else {
                                headOutCome=headOutCome-Double.valueOf(contentBean.getAmount());
                            }
                            headBean.setIncome(decimalFormat.format(headIncome));
                            headBean.setOutgo(decimalFormat.format(headOutCome));
                            headBean.setBalance(decimalFormat.format(headIncome-headOutCome));
                        }

                    }

                }
                // A group whose entries all matched is dropped entirely rather than kept with an
                // empty content list.
                if(removeContents.size()==headBean.getContentList().size()){
                    removeList.add(draftBean.getList().get(i));
                }
                headBean.getContentList().removeAll(removeContents);
            }
            // Groups are removed only after the outer loop, so the index i is not shifted during
            // iteration.
            draftBean.getList().removeAll(removeList);
            DraftUtil.getInstance().setLocalPrivateBill(new Gson().toJson(draftBean));
            // Notifies bill draft views that stored bills and totals have changed.
            EventBus.getDefault().post(new DraftBillChangeEvent());
        }
    }

}
