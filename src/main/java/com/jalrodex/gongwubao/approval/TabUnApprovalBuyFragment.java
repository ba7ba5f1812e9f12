/*
 * Shows a pull-to-refresh, paged list of purchase entries loaded with type "1" from the URL in the
 * fragment arguments, through UnApprovalBuyPresenter. Pull-down, every resume and an OK activity
 * result call requestUnApprovalList. That answers onLoadSuccess with isRefresh true, and the
 * adapter replaces its data. Pull-up calls requestUnApprovalListMore unless isEnd is set, and that
 * answers with false, so the page is appended. Failures reach onError, which only ends the refresh
 * indicator.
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

public class TabUnApprovalBuyFragment extends BaseMvpFragment<IUnApprovalBuyView, UnApprovalBuyPresenter> implements IUnApprovalBuyView {

    private PtrRecyclerView prvUnApproval;
    private String url;
    /**
     * Sent as the "type" parameter on both first-page and next-page requests; the TabHave
     * fragments send "2".
     */
    private String type="1";
    private ApprovalBuyRVAdapter adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_unapprovaled;
    }

    @Override
    protected void initView(View view) {
        Bundle bundle = getArguments();
        if (bundle != null) {
            // With no arguments url is left null and still passed on to the network call.
            url = bundle.getString("URL");
        }
        prvUnApproval = (PtrRecyclerView) view.findViewById(R.id.prv_unapproval);
        LinearLayoutManager manager = new LinearLayoutManager(getActivity(),
                LinearLayoutManager.VERTICAL, false);
        prvUnApproval.setLayoutManager(manager);
        // false is the adapter's approval flag for this tab; TabHaveApprovaledBuyFragment passes
        // true.
        adapter = new ApprovalBuyRVAdapter(getActivity(),false);
        prvUnApproval.setAdapter(adapter);

        prvUnApproval.setRefreshListener(new PtrRecyclerView.OnRefreshListener() {
            @Override
            public void onPullDown() {
                presenter.requestUnApprovalList(url,type);
            }

            @Override
            public void onPullUp() {
                // isEnd comes from the latest response, so pull-up after the final page sends
                // nothing.
                if (presenter.isEnd()){
                    return;
                }
                presenter.requestUnApprovalListMore(url,type);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Activity a = getActivity();
        // Reloads page one only on RESULT_OK, read as a static constant through the activity
        // instance.
        if (resultCode==a.RESULT_OK){
            presenter.requestUnApprovalList(url,type);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Page one is refetched on every resume, so returning to this tab always starts the list
        // again.
        presenter.requestUnApprovalList(url,type);
    }

    @Override
    public void onLoadSuccess(ApprovalBuyBean buyBean, boolean isRefresh) {
        // The indicator is ended before the data changes, for both kinds of response.
        prvUnApproval.refreshComplete();
        // requestUnApprovalList passes true and the list is replaced; requestUnApprovalListMore
        // passes false and the page is added at the end.
        if (isRefresh){
            adapter.setData(buyBean);
        }else {
            adapter.addData(buyBean);
        }
    }

    @Override
    public void onError(int errorCode, String errorMsg) {
        // Failed loads only end the indicator, and existing rows stay unchanged.
        prvUnApproval.refreshComplete();
    }

    @Override
    public UnApprovalBuyPresenter createPresenter() {
        return new UnApprovalBuyPresenter();
    }
}
