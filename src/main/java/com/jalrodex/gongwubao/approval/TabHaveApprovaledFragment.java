/*
 * Shows a pull-to-refresh, paged list of reimbursement entries fetched with type "2" from the URL
 * held in the fragment arguments. HaveApprovaledPresenter is asked for page one on pull-down, on
 * every resume and on an OK activity result. It is asked for the next page on pull-up unless it
 * reports the end. Responses reach onLoadSuccess, which replaces or appends UnApprovalRVAdapter
 * data by the isRefresh flag, or onError, which only ends the refresh indicator.
 */
package com.jalrodex.gongwubao.approval;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.jalrodex.common.fragment.BaseMvpFragment;
import com.jalrodex.common.widget.PtrRecyclerView;
import com.jalrodex.gongwubao.R;

public class TabHaveApprovaledFragment extends BaseMvpFragment<IHaveApprovaledView, HaveApprovaledPresenter> implements IHaveApprovaledView {

    private PtrRecyclerView prvApproval;
    private String url;
    /**
     * Sent as the "type" parameter on each request here; TabUnApprovalFragment uses "1" with the
     * same adapter.
     */
    private String type = "2";
    private UnApprovalRVAdapter adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_haveapprovaled;
    }

    @Override
    protected void initView(View view) {
        Bundle bundle = getArguments();
        if (bundle != null) {
            // If no arguments were set, url remains null and every request receives null.
            url = bundle.getString("URL");
        }
        prvApproval = (PtrRecyclerView) view.findViewById(R.id.prv_haveapprovaled);
        LinearLayoutManager manager = new LinearLayoutManager(getActivity(),
                LinearLayoutManager.VERTICAL, false);
        prvApproval.setLayoutManager(manager);
        // Built with true as the adapter's approval flag; TabUnApprovalFragment passes false.
        adapter = new UnApprovalRVAdapter(getActivity(), true);
        prvApproval.setAdapter(adapter);

        prvApproval.setRefreshListener(new PtrRecyclerView.OnRefreshListener() {
            @Override
            public void onPullDown() {
                presenter.requestApprovalList(url, type);
            }

            @Override
            public void onPullUp() {
                // Stops asking for more pages after the presenter has marked the list as ended.
                if (presenter.isEnd()){
                    return;
                }
                presenter.requestUnApprovalListMore(url, type);
            }
        });
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Activity a = getActivity();
        // The constant is static on Activity and only RESULT_OK triggers a reload from page one.
        if (resultCode == a.RESULT_OK) {
            presenter.requestApprovalList(url, type);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every resume refetches the first page, so the list is rebuilt whenever the fragment
        // becomes active again.
        presenter.requestApprovalList(url, type);
    }

    @Override
    public HaveApprovaledPresenter createPresenter() {
        return new HaveApprovaledPresenter();
    }

    @Override
    public void onLoadSuccess(ApprovalReimburseBean reimburseBean, boolean isRefresh) {
        // The pull indicator is ended before the data changes, whichever kind of page arrived.
        prvApproval.refreshComplete();
        // true swaps in the new bean as the whole list, and false adds its entries after the
        // existing rows.
        if (isRefresh) {
            adapter.setData(reimburseBean);
        } else {
            adapter.addData(reimburseBean);
        }
    }

    @Override
    public void onError(int errorCode, String errorMsg) {
        // Only the indicator is reset here, and the current rows stay visible after the failure.
        prvApproval.refreshComplete();

    }
}
