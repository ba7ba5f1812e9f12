/*
 * Shows a pull-to-refresh, paged list of purchase entries fetched with type "2" from the URL given
 * in the fragment arguments. Pull-down, onResume and an OK activity result each ask
 * HaveApprovaledBuyPresenter for page one. Pull-up asks for the next page unless the presenter
 * reports the end. Results arrive in onLoadSuccess, where isRefresh chooses between replacing and
 * appending the ApprovalBuyRVAdapter data, or in onError, which only stops the refresh indicator.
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

public class TabHaveApprovaledBuyFragment extends BaseMvpFragment<IHaveApprovaledBuyView, HaveApprovaledBuyPresenter> implements IHaveApprovaledBuyView {

    private PtrRecyclerView prvApproval;
    private String url;
    /**
     * Sent as the "type" parameter on every request from this tab; the TabUn fragments send "1"
     * instead.
     */
    private String type = "2";
    private ApprovalBuyRVAdapter adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_haveapprovaled;
    }

    @Override
    protected void initView(View view) {
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Without arguments url stays null and is passed to the presenter as it is.
            url = bundle.getString("URL");
        }
        prvApproval = (PtrRecyclerView) view.findViewById(R.id.prv_haveapprovaled);
        LinearLayoutManager manager = new LinearLayoutManager(getActivity(),
                LinearLayoutManager.VERTICAL, false);
        prvApproval.setLayoutManager(manager);
        // true goes to the adapter as its approval flag, while TabUnApprovalBuyFragment builds the
        // same adapter with false.
        adapter = new ApprovalBuyRVAdapter(getActivity(), true);
        prvApproval.setAdapter(adapter);

        prvApproval.setRefreshListener(new PtrRecyclerView.OnRefreshListener() {
            @Override
            public void onPullDown() {
                presenter.requestApprovalList(url, type);
            }

            @Override
            public void onPullUp() {
                // Once the presenter reports the last page, pull-up sends no request.
                if (presenter.isEnd()){
                    return;
                }
                presenter.requestUnApprovalListMore(url, type);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads page one each time the fragment resumes, so coming back to this screen always
        // refetches the list from the start.
        presenter.requestApprovalList(url, type);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Activity a = getActivity();
        // RESULT_OK is the static Activity constant read through the instance, and any other
        // result code leaves the list as it is.
        if (resultCode == a.RESULT_OK) {
            presenter.requestApprovalList(url, type);
        }
    }

    @Override
    public HaveApprovaledBuyPresenter createPresenter() {
        return new HaveApprovaledBuyPresenter();
    }

    @Override
    public void onLoadSuccess(ApprovalBuyBean buyBean, boolean isRefresh) {
        // The pull indicator is ended first, for first-page and next-page results alike.
        prvApproval.refreshComplete();
        // true replaces the adapter's data with this response, and false appends this page's
        // entries to the rows already shown.
        if (isRefresh) {
            adapter.setData(buyBean);
        } else {
            adapter.addData(buyBean);
        }
    }

    @Override
    public void onError(int errorCode, String errorMsg) {
        // Only the indicator is stopped, so the rows already loaded stay on screen after a failed
        // request.
        prvApproval.refreshComplete();
    }
}
