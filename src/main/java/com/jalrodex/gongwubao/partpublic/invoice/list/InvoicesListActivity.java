/*
 * Shows a pull-to-refresh list of issued invoices that a presenter loads page by page. A pull
 * down, the first load, or a list-change event asks for the first page again, and that response
 * replaces the adapter's rows. A pull up asks for the next page only while the presenter does not
 * report the end, and that response is appended. Both a success and an error end the pull
 * indicator.
 */
package com.jalrodex.gongwubao.partpublic.invoice.list;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;

import com.jalrodex.common.activity.BaseMvpActivity;
import com.jalrodex.common.widget.PtrRecyclerView;
import com.jalrodex.gongwubao.R;
import com.jalrodex.gongwubao.util.event.InvoiceListChangetEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * [发票历史] The issued invoices, newest first, paged. A row opens its detail; a status the server
 * marks tappable opens the red-flush form.
 */
public class InvoicesListActivity extends BaseMvpActivity<IInvoicesListView, InvoicesListPresenter>
        implements IInvoicesListView {

    private PtrRecyclerView rvList;
    private InvoicesListRVAdapter rvAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_invoice_list;
    }

    @NonNull
    @Override
    public InvoicesListPresenter createPresenter() {
        return new InvoicesListPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // An invoice issued meanwhile (a red-flush from this list) reloads it.
        EventBus.getDefault().register(this);
        setTitle("发票历史");

        rvList = findView(R.id.rv_list);
        rvList.setLayoutManager(new LinearLayoutManager(this));
        // BOTH turns on pulling down and pulling up, so both callbacks below can fire.
        rvList.setMode(PtrRecyclerView.Mode.BOTH);
        rvList.setRefreshListener(new PtrRecyclerView.OnRefreshListener() {
            @Override
            public void onPullDown() {
                presenter.requestData(null);
            }

            @Override
            public void onPullUp() {
                // At the end no request is sent, so nothing is appended.
                if (!presenter.isEnd()) {
                    presenter.requestMoreData();
                }
            }
        });
        rvAdapter = new InvoicesListRVAdapter(this);
        rvList.setAdapter(rvAdapter);

        presenter.requestData(null);
    }

    @Override
    public void onLoadSuccess(InvoicesListBean response, boolean isRefresh) {
        // Ends the pull indicator before the rows change, on a refresh and on more pages alike.
        rvList.refreshComplete();
        if (isRefresh) {
            rvAdapter.setData(response);
        } else {
            rvAdapter.addData(response);
        }
    }

    @Override
    public void onError(int code, String message) {
        // The existing rows stay as they were; only the indicator ends.
        rvList.refreshComplete();
    }

    @Subscribe
    public void onEvent(InvoiceListChangetEvent event) {
        presenter.requestData(null);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
