/*
 * Lists budgets with status "2" for the chosen book and lets the user pick one, with pull-down to
 * reload and pull-up to page. Tapping a row posts the picked budget on the event bus and closes
 * when no billId was passed in. With a billId, it asks for confirmation and has the presenter
 * attach the budget to the bill. On success, the attached budget is posted as an event and the
 * screen closes. The check box only records the choice and redraws the marks.
 */
package com.jalrodex.gongwubao.partpublic.budget;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;

import com.jalrodex.common.activity.BaseMvpActivity;
import com.jalrodex.common.util.XMToast;
import com.jalrodex.common.widget.CommonAlertDialog;
import com.jalrodex.common.widget.PtrRecyclerView;
import com.jalrodex.gongwubao.R;
import com.jalrodex.gongwubao.util.event.BindBudgetEvent;
import com.jalrodex.gongwubao.util.event.PublicPayBudgetEvent;

import org.greenrobot.eventbus.EventBus;

public class BindBudgetListActivity extends BaseMvpActivity<IBindBudgetListView, BindBudgetListPresenter> implements IBindBudgetListView, PtrRecyclerView.OnRefreshListener {

    private Context context;

    private BindBudgetListAdapter listAdapter;
    private PtrRecyclerView rvList;
    private String billId;//上个界面传递进来的
    private String bookId;//上个界面传递进来的
    private String budgetId;
    private String budgetName;
    /**
     * Last picked budget; both tap callbacks set it, and the path without a bill reads its unused
     * amount.
     */
    private BindBudgetListBean.ListBean budgetSelected;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_bind_budget_list;
    }

    @NonNull
    @Override
    public BindBudgetListPresenter createPresenter() {
        return new BindBudgetListPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.context = this;
        // Each query parameter is read in its own try, so a failure on one still lets the other be
        // read. A missing value stays null, which the presenter and TextUtils.isEmpty treat as
        // absent.
        try {
            billId = getQueryParameter("billId");
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            bookId = getQueryParameter("bookId");
        } catch (Exception e) {
            e.printStackTrace();
        }
        initView();
        refreshData();
    }

    private void refreshData() {
        // The first page always asks for status 2 and sends no wp, so a pull-down starts over from
        // the first page.
        presenter.loadData("2", bookId);
    }

    private void initView() {
        setTitle("预算列表");
        rvList = (PtrRecyclerView) findViewById(R.id.rv_list);
        rvList.setLayoutManager(new LinearLayoutManager(this));
        rvList.setRefreshListener(this);
        listAdapter = new BindBudgetListAdapter(this);
        listAdapter.setOnClickChildListener(onClickChildListener);
        rvList.setAdapter(listAdapter);
    }
    //点击子条目选中预算的回调
    private BindBudgetListAdapter.OnClickChildListener onClickChildListener = new BindBudgetListAdapter.OnClickChildListener() {
        @Override
        public void onClickCheck(BindBudgetListBean.ListBean budget) {
            // Checking only marks the row in the adapter and remembers the choice; nothing is sent
            // or posted until a row itself is tapped.
            budgetId = budget.getBudgetId();
            budgetName = budget.getName();
            listAdapter.refreshCheckStatus(budgetId);
            budgetSelected = budget;
        }
        @Override
        public void onClickItem(final BindBudgetListBean.ListBean budget) {
            budgetId = budget.getBudgetId();
            budgetName = budget.getName();
            budgetSelected = budget;
            // With no billId the pick is returned through PublicPayBudgetEvent at once, without a
            // dialog or network call.
            if (TextUtils.isEmpty(billId)) {
                //没有billId时直接回传所选预算
                PublicPayBudgetEvent event = new PublicPayBudgetEvent(budgetId, budgetName, budgetSelected.getUnused());
                EventBus.getDefault().post(event);
                finish();
            } else {
                // An empty budget id shows a toast and returns before any dialog is built.
                if (TextUtils.isEmpty(budgetId)) {
                    XMToast.makeText("请选择要挂靠的预算", 0).show();
                    return;
                }
                final CommonAlertDialog alertDialog = new CommonAlertDialog(context);
                alertDialog.setMessage("确定挂靠该预算?");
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
                        // The attach request runs only after confirmation; its result arrives in
                        // onBindBudgetSuc or onError.
                        presenter.bindBudget(billId, budgetId);
                    }
                });
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onBindBudgetSuc(final BindBudgetResult response) {
        XMToast.makeText("预算挂靠成功", 0).show();
        // Every field of the budget returned by the attach goes into the event, in constructor
        // order: id, name, desc, date, link, amount, used, unused.
        EventBus.getDefault().post(new BindBudgetEvent(response.getBudget().getBudgetId(), response.getBudget().getName(), response.getBudget().getDesc(), response.getBudget().getDate(), response.getBudget().getLink(), response.getBudget().getAmount(), response.getBudget().getUsed(), response.getBudget().getUnused()));
        finish();
    }

    @Override
    public void onLoadSuccess(BindBudgetListBean response, boolean isRefresh) {
        // refreshComplete ends the pull animation on success and on error alike.
        rvList.refreshComplete();
        // isRefresh true replaces the rows, as after a first or pull-down load; false appends the
        // next page.
        if (isRefresh) {
            listAdapter.setDatas(response);
        } else {
            listAdapter.addDatas(response);
        }
    }

    @Override
    public void onError(int code, String message) {
        rvList.refreshComplete();
    }

    @Override
    public void onPullDown() {
        refreshData();
    }

    @Override
    public void onPullUp() {
        // Once the presenter has seen isEnd, pull-up sends no request; otherwise it fetches the
        // page after the saved wp, with the same status and bookId as the first page.
        if (presenter.isEnd()) {
        } else {
            presenter.loadDataMore("2", bookId);
        }
    }
}
