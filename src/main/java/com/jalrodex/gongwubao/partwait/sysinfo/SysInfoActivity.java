/*
 * Shows system notices as a pull-to-refresh list, using SysInfoPresenter for the requests and
 * SysInfoAdapter for the rows. On creation it posts a RefreshWaitEvent on the default EventBus and
 * then sets up the list. Every onResume and every pull-down reloads page one, and pull-up loads
 * the next page until the presenter reports the end. The refresh flag in onLoadSuccess chooses
 * between replacing the rows and appending to them.
 */
package com.jalrodex.gongwubao.partwait.sysinfo;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;

import com.jalrodex.common.activity.BaseMvpActivity;
import com.jalrodex.common.widget.PtrRecyclerView;
import com.jalrodex.gongwubao.R;
import com.jalrodex.gongwubao.util.event.RefreshWaitEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * 系统信息  activity
 */

public class SysInfoActivity extends BaseMvpActivity<ISysInfoView,SysInfoPresenter> implements ISysInfoView{

    private PtrRecyclerView prvSysInfo;
    private SysInfoAdapter adapter ;
    @Override
    protected int getLayoutId() {
        return R.layout.activity_sysinfo;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    private void initView() {
        setTitle("系统信息");
        prvSysInfo = (PtrRecyclerView) findViewById(R.id.prv_sysinfo);
        // Posted once each time this activity is created, before any request is made, so it goes
        // out whether or not the load later succeeds.
        EventBus.getDefault().post(new RefreshWaitEvent());
        prvSysInfo.setRefreshListener(new PtrRecyclerView.OnRefreshListener() {
            @Override
            public void onPullDown() {
                presenter.requestSysInfo();
            }

            @Override
            public void onPullUp() {
                // Uses the end flag stored from the latest response. Once it is true, pull-ups
                // fetch nothing until a refresh reloads page one.
                if (!presenter.isEnd()){
                    presenter.requestSysInfoMore();
                }
            }
        });
        LinearLayoutManager llMgr = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL,false) ;
        prvSysInfo.setLayoutManager(llMgr);
        adapter = new SysInfoAdapter(this) ;
        prvSysInfo.setAdapter(adapter);

    }
    @Override
    protected void onResume() {
        super.onResume();
        presenter.requestSysInfo();
    }
    @NonNull
    @Override
    public SysInfoPresenter createPresenter() {
        return new SysInfoPresenter();
    }

    @Override
    public void onLoadSuccess(SysInfoBean bean, boolean isRefresh) {
        // Ends the pull indicator before the null check so it stops even when no body arrives.
        prvSysInfo.refreshComplete();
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
        // Errors only end the indicator, and the current rows are kept.
        prvSysInfo.refreshComplete();
    }
}
