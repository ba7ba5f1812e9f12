/*
 * Shows the financial-information menu as a vertical list of entries loaded from the server.
 * initViews builds the RecyclerView and its adapter, then asks the presenter for data. The
 * presenter reports back through the IFinancialInfoMenuView callbacks, and onLoadSuccess hands the
 * response to the adapter.
 */
package com.jalrodex.gongwubao.partpublic.financialinfo.menu;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.jalrodex.common.activity.BaseMvpActivity;
import com.jalrodex.gongwubao.R;

public class FinancialInfoMenuActivity extends BaseMvpActivity<IFinancialInfoMenuView, FinancialInfoMenuPresenter> implements IFinancialInfoMenuView {

    private RecyclerView rvList;
    private FinancialInfoMenuRVAdapter rvAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
    }

    private void initViews() {
        setTitle("财务信息");
        rvList = (RecyclerView) findViewById(R.id.rv_list);
        rvList.setLayoutManager(new LinearLayoutManager(this));
        // The adapter must exist before the request starts, because onLoadSuccess writes straight
        // into rvAdapter.
        rvAdapter = new FinancialInfoMenuRVAdapter(this);
        rvList.setAdapter(rvAdapter);

        //请求数据
        getPresenter().requestData();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_financial_info_menu;
    }

    @NonNull
    @Override
    public FinancialInfoMenuPresenter createPresenter() {
        return new FinancialInfoMenuPresenter();
    }

    @Override
    public void onLoadSuccess(FinancialInfoMenuBean response, boolean needRefresh) {
        // A null response leaves the current rows untouched. A non-null one replaces the whole
        // list.
        if (response != null) {
            rvAdapter.setData(response);
        }
    }

    @Override
    public void onError(int errorCode, String message) {

    }
}
