/*
 * Screen listing account books in a pull-to-refresh list so the user can pick one. onCreate reads
 * the optional billId route parameter and hands it to ChooseAccountBookAdapter, which decides what
 * a tap does. The initial load and each pull-down fetch the first page. A pull-up fetches the next
 * page while the presenter reports more remain. Results come back through onLoadSuccess, which
 * either replaces or appends the adapter data.
 */
package com.jalrodex.gongwubao.main.tabprivate.chooseaccountbook;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;

import com.jalrodex.common.activity.BaseMvpActivity;
import com.jalrodex.common.widget.PtrRecyclerView;
import com.jalrodex.gongwubao.R;

public class ChooseAccountBookActivity extends BaseMvpActivity<IChooseAccountBookView, ChooseAccountBookPresenter>
        implements IChooseAccountBookView {

    private PtrRecyclerView prvChooseAccount;
    private ChooseAccountBookAdapter adapter;
    private String billId;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_choose_account_book;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // May be absent; the adapter treats an empty value as a request to return the choice by
        // event rather than to continue to a transfer.
        billId = getQueryParameter("billId");
        initView();
    }

    private void initView() {
        setTitle("选择账本");
        prvChooseAccount = (PtrRecyclerView) findViewById(R.id.prv_chooseaccountbook);
        prvChooseAccount.setRefreshListener(new PtrRecyclerView.OnRefreshListener() {
            @Override
            public void onPullDown() {
                presenter.requestBookList();
            }

            @Override
            public void onPullUp() {
                // Skips the request once the last response said the list is complete.
                if (!presenter.isEnd()) {
                    presenter.requestBookListMore();
                }
            }
        });
        LinearLayoutManager llMgr = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        prvChooseAccount.setLayoutManager(llMgr);
        adapter = new ChooseAccountBookAdapter(this, billId);
        prvChooseAccount.setAdapter(adapter);
        presenter.requestBookList();
    }

    @NonNull
    @Override
    public ChooseAccountBookPresenter createPresenter() {
        return new ChooseAccountBookPresenter();
    }

    @Override
    public void onLoadSuccess(ChooseAccountBookBean bean, boolean isRefresh) {
        // Called before the null check, so the refresh indicator stops even when no data arrived.
        prvChooseAccount.refreshComplete();
        if (bean != null) {
            if (isRefresh) {
                adapter.setData(bean);
            } else {
                adapter.addData(bean);
            }
        }
    }

    @Override
    public void onError(int errorCode, String message) {
        // Stops the indicator and leaves the rows already shown as they were.
        prvChooseAccount.refreshComplete();
    }
}
