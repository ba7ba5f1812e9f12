/*
 * Lists reimbursements filtered by one status string in a pull-to-refresh recycler. Every onResume
 * and every pull-down reloads the first page. Pull-up asks for the next page unless the presenter
 * reports the end, and onLoadSuccess replaces or appends adapter data according to the isRefresh
 * flag.
 */
package com.jalrodex.gongwubao.writeoff;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.jalrodex.common.activity.BaseMvpActivity;
import com.jalrodex.common.widget.PtrRecyclerView;
import com.jalrodex.gongwubao.R;

/**
 * 该类实现用户报销列表页面，传递的参数为具体的报销状态
 */

public class ReimburseListActivity extends BaseMvpActivity<IReimburseListView, ReimburseListPresenter> implements IReimburseListView, View.OnClickListener {
    private ImageView ivBack;
    public static final int STATE_REIMPURCHASED = 25;
    private PtrRecyclerView prvReim;
    private ReimbursListAdapter adapter;
    private String status;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_reimburselist;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // An intent extra takes priority; the query parameter is read only when the extra is
        // missing or empty.
        status = getIntent().getStringExtra("status");
        if (TextUtils.isEmpty(status)) {
            status = getQueryParameter("status");
        }
        initView();
    }

    private void initView() {
        ivBack = (ImageView) findViewById(R.id.iv_back);
        ivBack.setOnClickListener(this);
        prvReim = (PtrRecyclerView) findViewById(R.id.prv_reimburslist);
        LinearLayoutManager llMgr = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        prvReim.setLayoutManager(llMgr);
        adapter = new ReimbursListAdapter(this);
        prvReim.setAdapter(adapter);
        prvReim.setRefreshListener(new PtrRecyclerView.OnRefreshListener() {
            @Override
            public void onPullDown() {
                presenter.requestReimbursList(status);
            }

            @Override
            public void onPullUp() {
                // Once the last page has loaded, pull-up sends no request.
                if (presenter.isEnd()) {
                    return;
                } else {
                    presenter.requestReimbursListMore(status);
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume refreshes the list after returning from another screen, and it
        // is also the first load, since initView requests nothing.
        presenter.requestReimbursList(status);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                goBack();
                break;

        }
    }

    @NonNull
    @Override
    public ReimburseListPresenter createPresenter() {
        return new ReimburseListPresenter();
    }

    @Override
    public void onLoadSuccess(WriteOffListBean bean, boolean isRefresh) {
        // Only the refresh branch calls refreshComplete; a load-more result is appended to the
        // existing rows.
        if (isRefresh) {
            prvReim.refreshComplete();
            adapter.setData(bean);
        } else {
            adapter.addData(bean);
        }
    }

    @Override
    public void onError(int code, String message) {
        // Ends the pull indicator on any failure so the list can be pulled again.
        prvReim.refreshComplete();
    }

    private void goBack() {
        finish();
    }


}
