/*
 * Shows a paged bill list whose kind comes from the "type" query parameter, and ties together its
 * presenter, adapter and pull list. Loads start in onCreate and on pull-down, and each answer
 * reaches onLoadSuccess. That method either replaces or extends the adapter's rows and takes the
 * title the server returns. Pull-up asks for the next page only while the presenter has not
 * reported the end. Two bus events start a full reload, so the list updates after bills change
 * elsewhere.
 */
package com.jalrodex.gongwubao.partpublic.fromprivate;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;

import com.jalrodex.common.activity.BaseMvpActivity;
import com.jalrodex.common.widget.PtrRecyclerView;
import com.jalrodex.gongwubao.R;
import com.jalrodex.gongwubao.util.event.BillChangeSucEvent;
import com.jalrodex.gongwubao.util.event.PrivateBillToPublicEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 私有账单转公有账单 - 账单列表
 */
public class FromPrivateBillListActivity extends BaseMvpActivity<IFromPrivateBillListView, FromPrivateBillListPresenter> implements
        IFromPrivateBillListView, PtrRecyclerView.OnRefreshListener {
    private PtrRecyclerView rvList;
    private FromPrivateBillListAdapter listAdapter;
    /**
     * Raw value of the "type" query parameter; it picks the starting title and is sent with every
     * first-page and next-page request.
     */
    private String type;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_from_private_bill_list;
    }

    @NonNull
    @Override
    public FromPrivateBillListPresenter createPresenter() {
        return new FromPrivateBillListPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read before initView and refreshData, since both use it.
        type = getQueryParameter("type");
        initView();
        refreshData();
        // Registration comes after the first load has started; onDestroy undoes it.
        EventBus.getDefault().register(this);
    }

    private void refreshData() {
        presenter.loadData(type);
    }

    private void initView() {
        // The generic title stays when type is null or not one of "1" to "4"; the server's title
        // replaces any of them once a load succeeds.
        setTitle("账单");
        if (TextUtils.equals(type, "1")) {
            setTitle("今日账单");
        } else if (TextUtils.equals(type, "2")) {
            setTitle("本月账单");
        } else if (TextUtils.equals(type, "3")) {
            setTitle("本年账单");
        } else if (TextUtils.equals(type, "4")) {
            setTitle("流水");
        }
        rvList = (PtrRecyclerView) findViewById(R.id.rv_list);
        rvList.setLayoutManager(new LinearLayoutManager(this));
        rvList.setRefreshListener(this);

        listAdapter = new FromPrivateBillListAdapter(this);
        rvList.setAdapter(listAdapter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onLoadSuccess(FromPrivateBillListBean response, boolean isRefresh) {
        // Ends the pull indicator before the rows change, for both first-page and next-page
        // answers.
        rvList.refreshComplete();
        if (isRefresh) {
            listAdapter.setDatas(response);
        } else {
            listAdapter.addDatas(response);
        }
        if (response != null) {
            // A null answer empties the list on refresh but leaves the title as it was.
            setTitle(response.getTitle());
        }
    }

    @Override
    public void onError(int errorCode, String message) {
        // The error is otherwise dropped, and rows already shown stay.
        rvList.refreshComplete();
    }

    @Override
    public void onPullDown() {
        refreshData();
    }

    @Override
    public void onPullUp() {
        if (!presenter.isEnd()) {
            presenter.loadDataMore(type);
        }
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
