/*
 * Base for settlement list screens: subclasses set the request parameters, the title and the load
 * call, and the results feed a pull-to-refresh list. A refresh replaces the adapter's data and
 * other loads append to it. The list stops its refresh indicator on both success and error. The
 * screen also listens on EventBus for SettlementEvent, posted by the detail screens after a
 * confirm, and reloads when it arrives.
 */
package com.jalrodex.gongwubao.partpublic.review.settlement;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;

import com.jalrodex.common.activity.BaseMvpActivity;
import com.jalrodex.common.widget.PtrRecyclerView;
import com.jalrodex.gongwubao.R;
import com.jalrodex.gongwubao.util.event.SettlementEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public abstract class SettlementListActivity extends BaseMvpActivity<ISettlementListView, SettlementListPresenter> implements ISettlementListView, PtrRecyclerView.OnRefreshListener {

    /**
     * Values for isConfirmed; each new screen starts on SETTLEMENT_ING.
     */
    protected static final String SETTLEMENT_ING="0";
    protected static final String SETTLEMENT_ED="1";
    protected String isConfirmed;
    protected String url;
    private PtrRecyclerView rvList;
    private SettlementListAdapter listAdapter;

   @Override
    protected int getLayoutId() {
        return R.layout.activity_settlement_list;
    }

    @NonNull
    @Override
    public SettlementListPresenter createPresenter() {
        return new SettlementListPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Default set before initParameter, so a subclass can override it.
        isConfirmed=SETTLEMENT_ING;
        initParameter();
        initView();

        setCurrentTitle();
        refreshData();
        // Registered after the first load and unregistered in onDestroy, so events reach the
        // screen only while it exists.
        EventBus.getDefault().register(this);
    }

    private void initView() {
        setTitle("结算列表");
        rvList = (PtrRecyclerView) findViewById(R.id.rv_list);
        rvList.setRefreshListener(this);
        rvList.setLayoutManager(new LinearLayoutManager(this));
        rvList.setMode(PtrRecyclerView.Mode.BOTH);
        listAdapter = new SettlementListAdapter(this);
        rvList.setAdapter(listAdapter);
    }

    protected void loadDataMore(){

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onLoadSuccess(SettlementListBean response, boolean isRefresh) {
        rvList.refreshComplete();

        // isRefresh chooses between replacing the adapter data (summary plus rows) and appending
        // rows.
        if (isRefresh) {
            listAdapter.setDatas(response);
        } else {
            listAdapter.addDatas(response);
        }
    }

    @Override
    public void onError(int errorCode, String message) {
        rvList.refreshComplete();

    }

    @Override
    public void onPullDown() {
        refreshData();
    }

    @Override
    public void onPullUp() {
        // More is requested only while the presenter does not report the end; loadDataMore does
        // nothing unless a subclass overrides it.
        if(!presenter.isEnd()){
            loadDataMore();
        }
    }

    @Subscribe
    public void onEvent(SettlementEvent event){
        refreshData();
    }

    protected abstract void initParameter();

    protected abstract void setCurrentTitle();

    protected abstract void refreshData();
}
