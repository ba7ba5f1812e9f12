/*
 * Shows the invitations the current user has sent, in a pull-to-refresh list. The initial load and
 * each pull-down request the first page. A pull-up requests the next page only while the presenter
 * has not reached the end. Presenter results come back through onLoadSuccess, which replaces the
 * adapter data on a refresh and appends it otherwise. On an error, only the refresh indicator is
 * stopped.
 */
package com.jalrodex.gongwubao.partwait.invite;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;

import com.jalrodex.common.activity.BaseMvpActivity;
import com.jalrodex.common.widget.PtrRecyclerView;
import com.jalrodex.gongwubao.R;
import com.jalrodex.gongwubao.util.event.RefreshWaitEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * 作用：我邀请的
 */
public class MyInviteActivity extends BaseMvpActivity<IMyInviteView, MyInvitePresenter> implements IMyInviteView {

    private MyInviteAdapter adapter;
    private PtrRecyclerView prvMyInvite;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_invite;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    private void initView() {
        setTitle("我邀请的");

        // Posts a RefreshWaitEvent on the default EventBus for its subscribers. The same event is
        // posted again after the list is set up.
        EventBus.getDefault().post(new RefreshWaitEvent());

        prvMyInvite = (PtrRecyclerView) findViewById(R.id.prv_myinvite);
        // 上拉/下拉
        prvMyInvite.setRefreshListener(new PtrRecyclerView.OnRefreshListener() {
            @Override
            public void onPullDown() {
                // 刷新
                presenter.requestMyInvite();
            }
            @Override
            public void onPullUp() {
                // 加载更多
                if (!presenter.isEnd()) {
                    presenter.requestMyInviteMore();
                }
            }
        });
        // mgr
        LinearLayoutManager llMgr = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        prvMyInvite.setLayoutManager(llMgr);
        // adapter
        adapter = new MyInviteAdapter(this);
        prvMyInvite.setAdapter(adapter);

        EventBus.getDefault().post(new RefreshWaitEvent());

        // 请求数据
        presenter.requestMyInvite();
    }

    @NonNull
    @Override
    public MyInvitePresenter createPresenter() {
        return new MyInvitePresenter();
    }

    @Override
    public void onLoadSuccess(InviteListBean bean, boolean isRefresh) {
        // The indicator is stopped before the null check, so a null bean still ends the refresh.
        prvMyInvite.refreshComplete();
        if (bean != null) {
            if (isRefresh) {
                // A refresh replaces the data; a load-more appends to the existing list.
                adapter.setData(bean);
            } else {
                adapter.addData(bean);
            }
        }
    }

    @Override
    public void onError(int code, String message) {
        prvMyInvite.refreshComplete();
    }

}
