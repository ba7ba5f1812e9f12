/*
 * Lists the receipts the current user has shared, in a pull-to-refresh list backed by
 * MySharePresenter. The first page is fetched on every onResume and on each RefreshWaitEvent, such
 * as the one InvitedMeActivity posts after a successful accept or refuse. Pulling up appends the
 * next page until the presenter reports the end. The activity stays registered on EventBus from
 * onCreate until onDestroy.
 */
package com.jalrodex.gongwubao.partwait.myshare;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;

import com.jalrodex.common.activity.BaseMvpActivity;
import com.jalrodex.common.widget.PtrRecyclerView;
import com.jalrodex.gongwubao.R;
import com.jalrodex.gongwubao.util.event.RefreshWaitEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 我分享的票据
 *
 */
public class MyShareActivity extends BaseMvpActivity<IMyShareView, MySharePresenter> implements IMyShareView {

    private PtrRecyclerView prvMyShare;
    private MyShareAdapter adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_share;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers before any event this screen should react to, and is matched by unregister in
        // onDestroy so the bus no longer holds the activity once it is destroyed.
        EventBus.getDefault().register(this);
        initView();
    }

    private void initView() {
        setTitle("我分享的票据");
        prvMyShare = (PtrRecyclerView) findViewById(R.id.prv_my_share);
        prvMyShare.setRefreshListener(new PtrRecyclerView.OnRefreshListener() {
            @Override
            public void onPullDown() {
                presenter.requestMyShare();
            }

            @Override
            public void onPullUp() {
                if (!presenter.isEnd()) {
                    presenter.requestMyShareMore();
                }
            }
        });
        LinearLayoutManager llMgr = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        prvMyShare.setLayoutManager(llMgr);

        adapter = new MyShareAdapter(this);
        prvMyShare.setAdapter(adapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Loading here rather than in initView also covers the first display, since onResume
        // follows onCreate, and refetches whenever the user returns to this screen.
        presenter.requestMyShare();
    }

    @NonNull
    @Override
    public MySharePresenter createPresenter() {
        return new MySharePresenter();
    }

    @Override
    public void onLoadSuccess(MyShareTicketBean bean, boolean isRefresh) {
        prvMyShare.refreshComplete();
        if (bean != null) {
            if (isRefresh) {
                adapter.setData(bean);
            } else {
                adapter.addData(bean);
            }
        }
    }

    /**
     * Delivered on the main thread, so the request starts there whichever thread posted the event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(RefreshWaitEvent event) {
        presenter.requestMyShare();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onError(int code, String message) {
        prvMyShare.refreshComplete();
    }
}
