/*
 * Shows the current year's bill. On create it builds a list without pull actions, asks the
 * presenter to load, and registers on the default EventBus. The presenter answers through
 * onLoadSuccess, which hands the bean to the adapter. Each PublicRecordEvent triggers a fresh
 * load, and onDestroy unregisters so events stop reaching the finished screen. The title bar's add
 * button opens the record-entry route.
 */
package com.jalrodex.gongwubao.partpublic.record.year;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.jalrodex.common.activity.BaseMvpActivity;
import com.jalrodex.common.route.UriDispatcher;
import com.jalrodex.common.widget.PtrRecyclerView;
import com.jalrodex.gongwubao.R;
import com.jalrodex.gongwubao.util.event.PublicRecordEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class PublicAccountBillYearActivity extends BaseMvpActivity<IPublicAccountBillYearView, PublicAccountBillYearPresenter> implements IPublicAccountBillYearView {
    private PtrRecyclerView rvBillYear;
    private PublicAccountBillYearAdapter billYearAdapter;
    /**
     * Holds this activity so the anonymous click listener in initView can pass it as the dispatch
     * context.
     */
    private PublicAccountBillYearActivity activity;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_public_account_bill_year;
    }

    @NonNull
    @Override
    public PublicAccountBillYearPresenter createPresenter() {
        return new PublicAccountBillYearPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        initView();
        refreshData();
        EventBus.getDefault().register(this);
    }

    private void refreshData() {
        presenter.loadData();
    }

    private void initView() {
        setTitle("本年账单");
        titleBar.setRightImage(R.drawable.ic_add_black);
        titleBar.setRightListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UriDispatcher.getInstance().dispatch(activity, "jalrodex://publicRecord");
            }
        });
        rvBillYear = (PtrRecyclerView)findViewById(R.id.rv_bill_year);

        rvBillYear.setLayoutManager(new LinearLayoutManager(this));
        // Mode NONE turns off pull-to-refresh and load-more, so reloads happen only on creation
        // and on events.
        rvBillYear.setMode(PtrRecyclerView.Mode.NONE);
        billYearAdapter = new PublicAccountBillYearAdapter(this);
        rvBillYear.setAdapter(billYearAdapter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onLoadSuccess(PublicAccountBillYearBean response, boolean isRefresh) {

        // isRefresh is not used here, because each response replaces the whole list.
        billYearAdapter.setDatas(response);
    }

    @Override
    public void onError(int code, String message) {

    }

    /**
     * Delivered by EventBus only while registered, between onCreate and onDestroy. Any posted
     * PublicRecordEvent reloads the year's data.
     */
    @Subscribe
    public void onEvent(PublicRecordEvent event) {
        refreshData();
    }
}
