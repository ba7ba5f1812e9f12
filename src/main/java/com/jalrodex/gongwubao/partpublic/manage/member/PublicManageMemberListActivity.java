/*
 * Lists the members with pull-down refresh only, reloading on every onResume so returns from other
 * screens show current data. The quit button is shown only when a refresh response sets showQuit.
 * Quitting needs a confirm dialog, then presenter.quit. On success onQuitSuc shows a toast, routes
 * to the main screen, posts a quit event and finishes.
 */
package com.jalrodex.gongwubao.partpublic.manage.member;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.jalrodex.common.activity.BaseMvpActivity;
import com.jalrodex.common.route.UriDispatcher;
import com.jalrodex.common.util.XMToast;
import com.jalrodex.common.widget.CommonAlertDialog;
import com.jalrodex.common.widget.PtrRecyclerView;
import com.jalrodex.gongwubao.R;
import com.jalrodex.gongwubao.util.event.PublicManageMemberQuitEvent;
import com.jalrodex.gongwubao.util.event.PublicManageRoleEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class PublicManageMemberListActivity extends BaseMvpActivity<IPublicManageMemberListView,
        PublicManageMemberListPresenter> implements IPublicManageMemberListView, View.OnClickListener,
        PtrRecyclerView.OnRefreshListener {

    private PtrRecyclerView rvList;

    private PublicManageMemberListAdapter listAdapter;
    private TextView tvQuit;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_public_manage_member_list;
    }

    @NonNull
    @Override
    public PublicManageMemberListPresenter createPresenter() {
        return new PublicManageMemberListPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        EventBus.getDefault().register(this);
    }

    private void refreshData() {
        presenter.loadData();
    }

    private void initView() {
        setTitle("成员管理");
        rvList = (PtrRecyclerView) findViewById(R.id.rv_list);
        // PULL_DOWN only, matching the empty onPullUp: the whole list comes from one loadData
        // call.
        rvList.setMode(PtrRecyclerView.Mode.PULL_DOWN);
        rvList.setRefreshListener(this);
        rvList.setLayoutManager(new LinearLayoutManager(this));
        listAdapter = new PublicManageMemberListAdapter(this);
        rvList.setAdapter(listAdapter);

        tvQuit = (TextView) findViewById(R.id.tv_quit);
        tvQuit.setOnClickListener(this);
        // Hidden until a refresh response allows quitting.
        tvQuit.setVisibility(View.GONE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume also runs after onCreate, so this is the first load as well as the reload on
        // each return.
        refreshData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onQuitSuc() {
        XMToast.makeText("已退出", Toast.LENGTH_SHORT).show();
        UriDispatcher.getInstance().dispatch(this, "jalrodex://main");
        EventBus.getDefault().post(new PublicManageMemberQuitEvent());
        finish();
    }

    @Override
    public void onLoadSuccess(PublicManageMemberListBean response, boolean isRefresh) {
        rvList.refreshComplete();
        // Only refresh responses are used, and a non-refresh response is ignored. A null response
        // still goes to setDatas but leaves the quit button's visibility unchanged.
        if (isRefresh) {
            listAdapter.setDatas(response);
            if (response != null) {
                if (response.isShowQuit()) {
                    tvQuit.setVisibility(View.VISIBLE);
                } else {
                    tvQuit.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    public void onError(int code, String message) {
        // Only the indicator is stopped; the message is not shown.
        rvList.refreshComplete();
    }

    @Override
    public void onPullDown() {
        refreshData();
    }

    @Override
    public void onPullUp() {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_quit:
                final CommonAlertDialog dialog = new CommonAlertDialog(this);
                dialog.setMessage("确认退出账本?");
                dialog.setNegativeButton("取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                dialog.setPositiveButton("确认", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        // Closes the dialog before the request; success leads to onQuitSuc.
                        presenter.quit();
                    }
                });
                break;
            default:
                break;
        }
    }

    @Subscribe
    public void onEvent(PublicManageRoleEvent event) {
    }
}
