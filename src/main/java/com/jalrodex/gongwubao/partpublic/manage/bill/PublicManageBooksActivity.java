/*
 * Shows a pull-to-refresh, paged list of books. Each onResume and each pull-down reloads the first
 * page through PublicManageBooksPresenter. Pull-up asks for the next page unless the presenter
 * reports the end. Results come back to onLoadSuccess, whose isRefresh flag decides whether the
 * adapter's items are replaced or appended.
 */
package com.jalrodex.gongwubao.partpublic.manage.bill;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;

import com.jalrodex.common.activity.BaseMvpActivity;
import com.jalrodex.common.widget.PtrRecyclerView;
import com.jalrodex.gongwubao.R;

/**
 * 选择账本
 */
public class PublicManageBooksActivity extends BaseMvpActivity<IPublicManageBooksView, PublicManageBooksPresenter>
        implements IPublicManageBooksView, PtrRecyclerView.OnRefreshListener {

    private PtrRecyclerView rvList;
    private PublicManageBooksAdapter listAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_public_manage_books;
    }

    @NonNull
    @Override
    public PublicManageBooksPresenter createPresenter() {
        return new PublicManageBooksPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    private void refreshData() {
        presenter.loadData();
    }

    private void initView() {
        setTitle("选择账本");

        rvList = (PtrRecyclerView) findViewById(R.id.rv_list);
        rvList.setRefreshListener(this);
        rvList.setLayoutManager(new LinearLayoutManager(this));
        listAdapter = new PublicManageBooksAdapter(this);
        rvList.setAdapter(listAdapter);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading here refreshes the list every time the screen returns to the front, including
        // the first start, so onCreate does not load.
        refreshData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onLoadSuccess(PublicManageBooksBean booksBean, boolean isRefresh) {
        // Stops the refresh indicator before the items change. onError does the same, so a failed
        // load does not leave the indicator running.
        rvList.refreshComplete();
        if(isRefresh){
            listAdapter.setDatas(booksBean);
        }else {
            listAdapter.addData(booksBean);
        }
    }

    @Override
    public void onError(int errorType, String message) {
        rvList.refreshComplete();
    }

    @Override
    public void onPullDown() {
        refreshData();
    }

    @Override
    public void onPullUp() {
        // Once the end is reached, no request is made.
        if(!presenter.isEnd()){
            presenter.loadDataMore();
        }
    }
}
