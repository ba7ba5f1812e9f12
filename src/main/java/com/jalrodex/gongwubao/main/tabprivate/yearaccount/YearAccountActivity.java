/*
 * Shows a yearly bill screen as a three-column staggered grid. onCreate registers with the default
 * EventBus and builds the views, and initView wires a YearAccountAdapter and asks the presenter
 * for data. The data comes back through onLoadSuccess, which hands the whole bean to the adapter.
 * Delete, add and bill-change events each repeat the same request, so the grid reloads whenever a
 * bill changes, and onDestroy unregisters from the bus. The title bar's right button dispatches a
 * fixed route URI.
 */
package com.jalrodex.gongwubao.main.tabprivate.yearaccount;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;

import com.jalrodex.common.activity.BaseMvpActivity;
import com.jalrodex.common.route.UriDispatcher;
import com.jalrodex.common.widget.PtrRecyclerView;
import com.jalrodex.gongwubao.R;
import com.jalrodex.gongwubao.util.event.AddAccountSucEvent;
import com.jalrodex.gongwubao.util.event.BillChangeSucEvent;
import com.jalrodex.gongwubao.util.event.DelFilterAccountSucEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * @desc 本年账单
 */
public class YearAccountActivity extends BaseMvpActivity<IYearAccountView, YearAccountPresenter> implements IYearAccountView {

    private PtrRecyclerView prvYearAccount;
    private YearAccountAdapter adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_year_account;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the unregister in onDestroy, because the bus keeps a reference to each
        // registered subscriber; without the unregister a destroyed activity stays reachable and
        // still receives reload events.
        EventBus.getDefault().register(this);
        initView();
    }

    private void initView() {
        setTitle("本年账单");
        titleBar.setRightImage(R.drawable.ic_add);
        titleBar.setRightListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UriDispatcher.getInstance().dispatch(YearAccountActivity.this, "jalrodex://personalWrite");
            }
        });
        prvYearAccount = (PtrRecyclerView) findViewById(R.id.prv_year_account);
        prvYearAccount.setMode(PtrRecyclerView.Mode.NONE);
        // Three spans: the adapter makes its summary row full span and each month cell one span,
        // so months sit three to a row below the summary.
        StaggeredGridLayoutManager sglMgr = new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL);
        prvYearAccount.setLayoutManager(sglMgr);
        adapter = new YearAccountAdapter(this);
        prvYearAccount.setAdapter(adapter);
        // First load; after this, loads come only from the three event handlers below.
        presenter.requestYearDaa();
    }

    /**
     * Each of the three events triggers the same full reload of the year data, delivered on the
     * main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(DelFilterAccountSucEvent event){
        presenter.requestYearDaa();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(AddAccountSucEvent event) {
        presenter.requestYearDaa();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(BillChangeSucEvent event) {
        presenter.requestYearDaa();
    }

    @NonNull
    @Override
    public YearAccountPresenter createPresenter() {
        return new YearAccountPresenter();
    }

    @Override
    public void onLoadSuccess(YearAccountBean yearAccountBean, boolean success) {
        // A null response leaves the grid showing whatever data it had before.
        if (null != yearAccountBean) {
            adapter.setData(yearAccountBean);
        }
    }

    @Override
    public void onError(int errorCode, String errorMsg) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
