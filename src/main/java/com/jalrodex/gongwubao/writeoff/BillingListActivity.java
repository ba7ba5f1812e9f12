/*
 * Lists bills filtered by confirmation state, with pull-down to reload and pull-up to page. The
 * filter comes from the "confirmed" intent extra or, failing that, from getQueryParameter, and is
 * passed unchanged to every presenter request. onResume reloads the first page each time the
 * screen comes back, and onLoadSuccess either replaces the adapter's data on a refresh or appends
 * a further page.
 */
package com.jalrodex.gongwubao.writeoff;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;

import com.jalrodex.common.activity.BaseMvpActivity;
import com.jalrodex.common.widget.PtrRecyclerView;
import com.jalrodex.gongwubao.R;

/**
 * @desc BillingListActivity
 */
public class BillingListActivity extends BaseMvpActivity<IBillingListView, BillingListPresenter> implements IBillingListView {

    private PtrRecyclerView prvBillingList;
    private BillingListAdapter adapter;
    private String state;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_billinglist;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        state = getIntent().getStringExtra("confirmed");
        if(TextUtils.isEmpty(state)){
            state = getQueryParameter("iisConfirmed");
        }
        initView();
    }

    public void initView() {
        setTitle("结算列表");
        prvBillingList = (PtrRecyclerView) findViewById(R.id.prv_billinglist);
        prvBillingList.setRefreshListener(new PtrRecyclerView.OnRefreshListener() {
            @Override
            public void onPullDown() {
                presenter.requestCheckList(state);
            }

            @Override
            public void onPullUp() {
                // The presenter's isEnd, overwritten from each response, stops further page
                // requests once the server reports the last page.
                if (!presenter.isEnd()) {
                    presenter.requestCheckListMore(state);
                }
            }
        });

        LinearLayoutManager llMgr = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        prvBillingList.setLayoutManager(llMgr);
        adapter = new BillingListAdapter(this);
        prvBillingList.setAdapter(adapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Running here rather than in onCreate reloads the first page whenever the activity
        // returns to the foreground, including its first start.
        presenter.requestCheckList(state);
    }

    @Override
    public void onLoadSuccess(BillingListBean bean, boolean isRefresh) {
        // refreshComplete runs on success and on error alike, so the list leaves its refreshing
        // state either way.
        prvBillingList.refreshComplete();
        if (isRefresh) {
            adapter.setData(bean);
        } else {
            adapter.addData(bean);
        }
    }

    @Override
    public void onError(int code, String message) {
        prvBillingList.refreshComplete();
    }

    @NonNull
    @Override
    public BillingListPresenter createPresenter() {
        return new BillingListPresenter();
    }
}
