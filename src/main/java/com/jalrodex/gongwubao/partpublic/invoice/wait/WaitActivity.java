/*
 * Lists invoices waiting to be issued in a pull-to-refresh RecyclerView, backed by WaitAdapter and
 * WaitPresenter. Opening the screen and pulling down reload the first page; pulling up loads the
 * next page unless the presenter reports the end. A delete tap on a row asks for confirmation
 * before the presenter deletes the item. After a successful delete the whole list is reloaded, and
 * every load result, success or error, ends the refresh indicator.
 */
package com.jalrodex.gongwubao.partpublic.invoice.wait;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.jalrodex.common.activity.BaseMvpActivity;
import com.jalrodex.common.util.XMToast;
import com.jalrodex.common.widget.CommonAlertDialog;
import com.jalrodex.common.widget.PtrRecyclerView;
import com.jalrodex.gongwubao.R;

/**
 * [待开发票]
 */
public class WaitActivity extends BaseMvpActivity<IWaitView, WaitPresenter>
        implements IWaitView {

    /**
     * Kept so the anonymous listeners can build the confirmation dialog with this activity.
     */
    private WaitActivity context;

    private PtrRecyclerView rvList;
    private WaitAdapter listAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_invoice_wait;
    }

    @NonNull
    @Override
    public WaitPresenter createPresenter() {
        return new WaitPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;

        initTitle();
        initRecyclerView();

        refreshData();
    }

    private void initTitle() {
        setTitle("待开发票");
    }

    private void initRecyclerView() {
        rvList = findView(R.id.rv_list);
        rvList.setLayoutManager(new LinearLayoutManager(this));
        // BOTH enables pull-down refresh and pull-up loading together.
        rvList.setMode(PtrRecyclerView.Mode.BOTH);
        rvList.setRefreshListener(new PtrRecyclerView.OnRefreshListener() {
            @Override
            public void onPullDown() {
                refreshData();
            }

            @Override
            public void onPullUp() {
                // isEnd holds whatever the latest successful load stored, so no further request is
                // sent once the server has reported the last page.
                if (!presenter.isEnd()) {
                    presenter.loadMore();
                }
            }
        });
        listAdapter = new WaitAdapter(this);
        listAdapter.setOnClickChildListener(new WaitAdapter.OnClickChildListener() {
            @Override
            public void onClickDelete(final String invoiceWaitId) {
                // Declared final so the button listeners created inside this method can dismiss
                // it.
                final CommonAlertDialog dialog = new CommonAlertDialog(context);
                dialog.setMessage("确认删除？");
                dialog.setNegativeButton("取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                dialog.setPositiveButton("确认", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The dialog is closed before the request starts; the outcome arrives
                        // later through onDeleteSuc or onError.
                        dialog.dismiss();
                        presenter.delete(invoiceWaitId);
                    }
                });
            }
        });
        rvList.setAdapter(listAdapter);
    }

    private void refreshData() {
        presenter.load();
    }

    @Override
    public void onLoadSuccess(WaitBean response, boolean isRefresh) {
        // Called before the null check, so the indicator stops even when the response is null.
        rvList.refreshComplete();
        if (response != null) {
            // A refresh replaces the rows with the first page, while a more-load appends to them.
            if (isRefresh) {
                listAdapter.setDataList(response);
            } else {
                listAdapter.addDataList(response);
            }
        }
    }

    @Override
    public void onError(int code, String message) {
        rvList.refreshComplete();
    }

    @Override
    public void onDeleteSuc() {
        XMToast.showShortToast("已删除");
        // Reloads from page one, so the deleted row disappears and paging starts over.
        refreshData();
    }
}
