/*
 * Base screen for review-status lists: a pull-to-refresh list where subclasses supply the query
 * values, the title and which presenter request to make. onCreate reads the intent data first,
 * then builds the list, which copies type into the adapter, then requests the first page and
 * registers for bus events. Each type-specific callback stops the refresh indicator and either
 * replaces or appends adapter rows. Pulling up asks for more only while the presenter reports more
 * pages, and any of five bus events reloads from the first page.
 */
package com.jalrodex.gongwubao.partpublic.review.status;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;

import com.jalrodex.common.activity.BaseMvpActivity;
import com.jalrodex.common.widget.PtrRecyclerView;
import com.jalrodex.gongwubao.R;
import com.jalrodex.gongwubao.util.event.PublicBudgetCloseEvent;
import com.jalrodex.gongwubao.util.event.PublicBudgetSucEvent;
import com.jalrodex.gongwubao.util.event.PublicDeclareSucEvent;
import com.jalrodex.gongwubao.util.event.PublicRepaySucEvent;
import com.jalrodex.gongwubao.util.event.PublicReviewDetailChangeEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public abstract class PublicReviewStatusActivity extends BaseMvpActivity<IPublicReviewStatusView, PublicReviewStatusPresenter> implements IPublicReviewStatusView, PtrRecyclerView.OnRefreshListener {

    /**
     * Static, so every instance of every subclass shares this value. Each subclass overwrites it
     * in getIntentData, which runs before initView copies it into the adapter. The values 1, 2 and
     * 3 select the budget, reimbursement and income item layouts.
     */
    protected static String type = "1"; // 从哪儿进来的 1 预算编辑审核状态 2 报销申请审核状态 3 收入申报审核状态
    /**
     * Also static. Each subclass's getIntentData sets it from the status query parameter before
     * the first request sends it.
     */
    protected static String status = "1"; // 请求参数 status

    private PtrRecyclerView rvList;
    private PublicReviewStatusAdapter listAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_public_review_status;
    }

    @NonNull
    @Override
    public PublicReviewStatusPresenter createPresenter() {
        return new PublicReviewStatusPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The order matters: getIntentData sets type and status, initView reads type for the
        // adapter, and refreshData sends status.
        getIntentData();
        initView();
        refreshData();

        // Unregistered in onDestroy, so the onEvent handlers below only reload while this screen
        // exists.
        EventBus.getDefault().register(this);
    }

    private void initView() {
        setCurrentTitle();

        rvList = (PtrRecyclerView) findViewById(R.id.rv_list);
        rvList.setRefreshListener(this);
        rvList.setLayoutManager(new LinearLayoutManager(this));
        listAdapter = new PublicReviewStatusAdapter(this);
        listAdapter.setType(type);
        rvList.setAdapter(listAdapter);
    }

    protected abstract void getIntentData();

    protected abstract void refreshData();

    protected abstract void setCurrentTitle();

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onLoadRepaySuc(PublicReviewStatusBean data, boolean isRefresh) {
        // Ends the pull indicator, then a refresh replaces all rows with the header and its
        // entries, while a later page appends only its entries.
        rvList.refreshComplete();
        if (isRefresh) {
            listAdapter.setDatas(data);
        } else {
            listAdapter.addDatas(data);
        }
    }

    @Override
    public void onLoadBudgetSuc(PublicReviewStatusBean data, boolean isRefresh) {
        rvList.refreshComplete();
        if (isRefresh) {
            listAdapter.setDatas(data);
        } else {
            listAdapter.addDatas(data);
        }
    }

    @Override
    public void onLoadDeclareSuc(PublicReviewStatusBean data, boolean isRefresh) {
        rvList.refreshComplete();
        if (isRefresh) {
            listAdapter.setDatas(data);
        } else {
            listAdapter.addDatas(data);
        }
    }

    @Override
    public void onLoadSuccess(PublicReviewStatusBean data, boolean isRefresh) {
        // This generic callback only ends the indicator and fills no rows; rows come from the
        // three type-specific callbacks above.
        rvList.refreshComplete();
    }

    @Override
    public void onError(int code, String message) {
        // An error keeps the rows already shown and just ends the refresh.
        rvList.refreshComplete();
    }

    @Override
    public void onPullDown() {
        refreshData();
    }

    @Override
    public void onPullUp() {
        // The presenter sets isEnd from the last successful response, so pulling up does nothing
        // once the server reports the final page.
        if (!presenter.isEnd()) {
            loadDataMore();
        }
    }

    protected abstract void loadDataMore();

    /**
     * Each of these events reloads the first page with the current status, which replaces every
     * row.
     */
    @Subscribe
    public void onEvent(PublicReviewDetailChangeEvent event) {
        refreshData();
    }

    @Subscribe
    public void onEvent(PublicBudgetCloseEvent event) {
        refreshData();
    }

    @Subscribe
    public void onEvent(PublicDeclareSucEvent event) {
        refreshData();
    }

    @Subscribe
    public void onEvent(PublicRepaySucEvent event) {
        refreshData();
    }

    @Subscribe
    public void onEvent(PublicBudgetSucEvent event) {
        refreshData();
    }
}
