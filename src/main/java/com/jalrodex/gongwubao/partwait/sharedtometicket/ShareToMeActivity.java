/*
 * Shows the tickets shared with the current user as a pull-to-refresh list, with
 * ShareToMePresenter making the requests and ShareToMeAdapter drawing the rows. Every onResume and
 * every pull-down reloads page one, and pull-up asks for the next page until the presenter reports
 * the end. Results come back through onLoadSuccess, whose refresh flag decides whether the adapter
 * replaces its rows or appends to them.
 */
package com.jalrodex.gongwubao.partwait.sharedtometicket;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;

import com.jalrodex.common.activity.BaseMvpActivity;
import com.jalrodex.common.widget.PtrRecyclerView;
import com.jalrodex.gongwubao.R;

/**
 *  分享给我票
 */

public class ShareToMeActivity extends BaseMvpActivity<IShareToMeTicketView,ShareToMePresenter> implements IShareToMeTicketView{

    private PtrRecyclerView prvShareToMe ;
    private ShareToMeAdapter adapter ;
    @Override
    protected int getLayoutId() {
        return R.layout.activity_share_to_me;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView() ;
    }

    private void initView() {
        setTitle("分享给我");
        prvShareToMe = (PtrRecyclerView) findViewById(R.id.prv_share_to_me);
        prvShareToMe.setRefreshListener(new PtrRecyclerView.OnRefreshListener() {
            @Override
            public void onPullDown() {
                presenter.requestShareToMe();
            }

            @Override
            public void onPullUp() {
                // isEnd holds the flag from the latest response, so once a page reports the end,
                // pull-ups fetch nothing until a refresh brings a response that says otherwise.
                if (!presenter.isEnd()){
                    presenter.requestShareToMeMore();
                }
            }
        });
        LinearLayoutManager llMgr = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL,false) ;
        prvShareToMe.setLayoutManager(llMgr);
        adapter = new ShareToMeAdapter(this) ;
        prvShareToMe.setAdapter(adapter);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on first start and on every return to this screen, so the list is fetched again
        // from page one and replaces what is shown.
        presenter.requestShareToMe();
    }

    @NonNull
    @Override
    public ShareToMePresenter createPresenter() {
        return new ShareToMePresenter();
    }

    @Override
    public void onLoadSuccess(ShareToMeBean bean, boolean isRefresh) {
        // Stopped before the null check so the pull indicator ends even when no body arrives.
        prvShareToMe.refreshComplete();
        if (bean != null){
            if (isRefresh){
                adapter.setData(bean);

            }else {
                adapter.addData(bean);
            }
        }
    }

    @Override
    public void onError(int code, String message) {
        // A failed load only ends the indicator, and the rows already shown stay.
        prvShareToMe.refreshComplete();
    }
}
