/*
 * Shows a pull-to-refresh list of purchases filtered by a status string. Pulling down or returning
 * to the screen reloads the first page and replaces the adapter's data. Pulling up asks for the
 * next page unless the presenter reports the end, and appends that page. Failures only stop the
 * refresh indicator.
 */
package com.jalrodex.gongwubao.purchase;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.jalrodex.common.activity.BaseMvpActivity;
import com.jalrodex.common.widget.PtrRecyclerView;
import com.jalrodex.gongwubao.R;

public class BuyerListActivity extends BaseMvpActivity<IBuyerListView, BuyerListPresenter> implements IBuyerListView, View.OnClickListener {

    private PtrRecyclerView prvBuyerList;
    private ImageView ivBack;
    private BuyerPurchaseAdpter adapter;
    private String status;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_buyerlist;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        status = getIntent().getStringExtra("status");
        // The intent extra takes precedence; the query parameter is read only when the extra is
        // empty or absent.
        if (TextUtils.isEmpty(status)) {
            status = getQueryParameter("status");
        }
        initView();
    }

    private void initView() {
        ivBack = (ImageView) findViewById(R.id.iv_back);
        ivBack.setOnClickListener(this);

        prvBuyerList = (PtrRecyclerView) findViewById(R.id.prv_buyerlist);
        LinearLayoutManager llMgr = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        prvBuyerList.setLayoutManager(llMgr);
        adapter = new BuyerPurchaseAdpter(this);
        prvBuyerList.setAdapter(adapter);
        // BOTH enables pull-down refresh and pull-up loading, handled by the listener below.
        prvBuyerList.setMode(PtrRecyclerView.Mode.BOTH);
        prvBuyerList.setRefreshListener(new PtrRecyclerView.OnRefreshListener() {
            @Override
            public void onPullDown() {
                presenter.requestPurchaseList(status);
            }

            @Override
            public void onPullUp() {
                // Skips the request once the presenter has seen the last page; isEnd comes from
                // the most recent response.
                if (!presenter.isEnd()) {
                    presenter.requestPurchaseListMore(status);
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including the first, so onCreate needs no load call of its own and
        // the list refreshes after returning from a detail screen.
        presenter.requestPurchaseList(status);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                goBack();
                break;
        }
    }

    private void goBack() {
        finish();
    }

    @Override
    public void onLoadSuccess(PurchaseListBean bean, boolean isRefresh) {
        // Stops the indicator in both cases; isRefresh true replaces the data and false appends a
        // page.
        prvBuyerList.refreshComplete();
        if (isRefresh) {
            adapter.setData(bean);
        } else {
            adapter.addData(bean);
        }
    }

    @Override
    public void onError(int code, String message) {
        // An error leaves the rows already shown in place.
        prvBuyerList.refreshComplete();
    }

    @NonNull
    @Override
    public BuyerListPresenter createPresenter() {
        return new BuyerListPresenter();
    }

}
