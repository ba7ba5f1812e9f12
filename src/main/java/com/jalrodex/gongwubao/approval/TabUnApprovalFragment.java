/*
 * Shows a pull-to-refresh, paged list of reimbursement entries loaded with type "1" from the URL
 * in the fragment arguments, through UnApprovalPresenter. Pull-down, each resume and an OK
 * activity result fetch page one, which the presenter returns with isRefresh true, so
 * UnApprovalRVAdapter replaces its data. Pull-up fetches the next page unless isEnd is set. That
 * page comes back with isRefresh false and is appended. Errors only stop the refresh indicator.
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

public class TabUnApprovalFragment extends BaseMvpFragment<IUnApprovalView, UnApprovalPresenter> implements IUnApprovalView {

    private PtrRecyclerView prvUnApproval;
    private String url;
    /**
     * Sent as the "type" parameter on every request from this tab, while TabHaveApprovaledFragment
     * sends "2".
     */
    private String type = "1";
    private UnApprovalRVAdapter unApprovalAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_unapprovaled;
    }


    @Override
    protected void initView(View view) {
        Bundle bundle = getArguments();
        if (bundle != null) {
            // url stays null when the fragment has no arguments, and that null reaches each
            // request.
            url = bundle.getString("URL");
        }

        prvUnApproval = (PtrRecyclerView) view.findViewById(R.id.prv_unapproval);
        LinearLayoutManager manager = new LinearLayoutManager(getActivity(),
                LinearLayoutManager.VERTICAL, false);
        prvUnApproval.setLayoutManager(manager);
        // false is passed as the adapter's approval flag; the approved-list counterpart passes
        // true.
        unApprovalAdapter = new UnApprovalRVAdapter(getActivity(), false);
        prvUnApproval.setAdapter(unApprovalAdapter);

        prvUnApproval.setRefreshListener(new PtrRecyclerView.OnRefreshListener() {
            @Override
            public void onPullDown() {
                presenter.requestUnApprovalList(url, type);
            }

            @Override
            public void onPullUp() {
                // Once the presenter has seen isEnd in a response, further pull-ups issue no
                // request.
                if (presenter.isEnd()) {
                    return;
                }
                presenter.requestUnApprovalListMore(url, type);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refetches the first page on each resume, so the list restarts whenever the tab is shown
        // again.
        presenter.requestUnApprovalList(url, type);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Activity a = getActivity();
        // Only RESULT_OK, a static Activity constant read through the instance, triggers a reload.
        if (resultCode == a.RESULT_OK) {
            presenter.requestUnApprovalList(url, type);
        }
    }

    @Override
    public void onLoadSuccess(ApprovalReimburseBean reimburseBean, boolean isRefresh) {
        // The pull indicator is ended before the adapter is updated, for every successful
        // response.
        prvUnApproval.refreshComplete();
        // true, sent by requestUnApprovalList, replaces the bean; false, sent by
        // requestUnApprovalListMore, appends its entries.
        if (isRefresh) {
            unApprovalAdapter.setData(reimburseBean);
        } else {
            unApprovalAdapter.addData(reimburseBean);
        }
    }

    @Override
    public void onError(int errorCode, String errorMsg) {
        // Only the indicator is stopped, so rows already shown survive the failure.
        prvUnApproval.refreshComplete();
    }

    @Override
    public UnApprovalPresenter createPresenter() {
        return new UnApprovalPresenter();
    }
}
