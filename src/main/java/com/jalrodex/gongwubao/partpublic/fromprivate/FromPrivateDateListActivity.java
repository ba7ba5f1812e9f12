/*
 * Shows a single-page list of date summaries that open bill lists when tapped. It loads in
 * onCreate and again whenever either bill event arrives on the bus. Pull gestures are turned off,
 * so after the first load those events are the only way to reload. Each answer fully replaces the
 * adapter's rows.
 */
package com.jalrodex.gongwubao.partpublic.fromprivate;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;

import com.jalrodex.common.activity.BaseMvpActivity;
import com.jalrodex.common.widget.PtrRecyclerView;
import com.jalrodex.gongwubao.R;
import com.jalrodex.gongwubao.util.event.BillChangeSucEvent;
import com.jalrodex.gongwubao.util.event.PrivateBillToPublicEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 私有账单转公有账单 - 日期列表
 */
public class FromPrivateDateListActivity extends BaseMvpActivity<IFromPrivateDateListView, FromPrivateDateListPresenter> implements
        IFromPrivateDateListView {
    private PtrRecyclerView rvList;
    private FromPrivateDateListAdapter listAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_from_private_date_list;
    }

    @NonNull
    @Override
    public FromPrivateDateListPresenter createPresenter() {
        return new FromPrivateDateListPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        refreshData();
        // Registered after the first load starts; onDestroy undoes it.
        EventBus.getDefault().register(this);
    }

    private void refreshData() {
        presenter.loadData();
    }

    private void initView() {
        setTitle("选择日期");
        rvList = (PtrRecyclerView) findViewById(R.id.rv_list);
        // With pulling off, no refresh listener is set and no pull callbacks are needed.
        rvList.setMode(PtrRecyclerView.Mode.NONE);
        rvList.setLayoutManager(new LinearLayoutManager(this));

        listAdapter = new FromPrivateDateListAdapter(this);
        rvList.setAdapter(listAdapter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onLoadSuccess(FromPrivateDateListBean response, boolean isRefresh) {
        // isRefresh is ignored; the presenter passes true for every answer.
        listAdapter.setDatas(response);
    }

    @Override
    public void onError(int errorCode, String message) {

    }

    @Subscribe
    public void onEvent(BillChangeSucEvent event) {
        refreshData();
    }

    @Subscribe
    public void onEvent(PrivateBillToPublicEvent event) {
        refreshData();
    }
}
