/*
 * Shows the public ledger tab: a pull-down-refresh list fed by TabPublicAdapter, under a title bar
 * whose title and switch action follow the loaded data. Every load goes through refreshData, which
 * asks TabPublicPresenter to fetch the dashboard. The presenter answers through onLoadSuccess or
 * onError, which end the refresh animation and update the title bar and adapter. Loads start when
 * the view is built, on each pull-down, and on any EventBus event this fragment subscribes to. The
 * fragment registers on the default bus in initView and unregisters in onDestroy.
 */
package com.jalrodex.gongwubao.main.tabpublic;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.Toast;

import com.jalrodex.common.eventBus.LoginEvent;
import com.jalrodex.common.fragment.BaseMvpFragment;
import com.jalrodex.common.route.UriDispatcher;
import com.jalrodex.common.util.XMToast;
import com.jalrodex.common.widget.PtrRecyclerView;
import com.jalrodex.gongwubao.R;
import com.jalrodex.gongwubao.util.event.AccountBookChangeEvent;
import com.jalrodex.gongwubao.util.event.PrivateBillToPublicEvent;
import com.jalrodex.gongwubao.util.event.PublicBudgetSucEvent;
import com.jalrodex.gongwubao.util.event.PublicCreateAccountBookEvent;
import com.jalrodex.gongwubao.util.event.PublicManageAuthorityEvent;
import com.jalrodex.gongwubao.util.event.PublicManageBookNameEvent;
import com.jalrodex.gongwubao.util.event.PublicManageDeleteBookEvent;
import com.jalrodex.gongwubao.util.event.PublicManageMemberQuitEvent;
import com.jalrodex.gongwubao.util.event.PublicRecordEvent;
import com.jalrodex.gongwubao.util.event.PublicRepaySucEvent;
import com.jalrodex.gongwubao.util.event.PublicReviewDetailChangeEvent;
import com.jalrodex.gongwubao.util.event.PublicReviewProcessAppendEvent;
import com.jalrodex.gongwubao.util.event.SettlementEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Acts both as the MVP view for TabPublicPresenter and as the refresh listener of its own list.
 */
public class TabPublicFragment extends BaseMvpFragment<ITabPublicView, TabPublicPresenter> implements ITabPublicView, PtrRecyclerView.OnRefreshListener {

    private PtrRecyclerView rvPublic;
    private TabPublicAdapter publicAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_tab_public;
    }

    @Override
    protected void initView(View view) {
        // Defaults shown until the first load returns; onLoadSuccess and onError replace them.
        titleBar.setTitle("账本");
        titleBar.setRightText("切换");
        titleBar.setRightListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UriDispatcher.getInstance().dispatch(getActivity(), "jalrodex://accountBooks");
            }
        });

        rvPublic = (PtrRecyclerView) view.findViewById(R.id.rv_public);
        rvPublic.setLayoutManager(new LinearLayoutManager(getActivity()));
        rvPublic.setRefreshListener(this);
        // Only pull-down refresh is enabled; onPullDown reloads, while onPullUp is empty.
        rvPublic.setMode(PtrRecyclerView.Mode.PULL_DOWN);
        publicAdapter = new TabPublicAdapter(getActivity());
        rvPublic.setAdapter(publicAdapter);

        // Registers the onEvent handlers below with the default bus; this is paired with the
        // unregister in onDestroy.
        EventBus.getDefault().register(this);

        refreshData();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Single entry point for reloads. The presenter shows its own progress indicator and reports
     * back through onLoadSuccess or onError.
     */
    private void refreshData() {
        presenter.loadData();
    }

    @Override
    public TabPublicPresenter createPresenter() {
        return new TabPublicPresenter();
    }

    @Override
    public void onLoadSuccess(TabPublicBean response, boolean isRefresh) {
        // Ends the pull-down animation whether or not the response has data.
        rvPublic.refreshComplete();
        // A null response resets the title to the default text and removes the switch action. A
        // non-null response shows its own title and restores the switch action.
        if (response == null) {
            titleBar.setTitle("账本");
            titleBar.setRightText("");
            titleBar.setRightListener(null);
        } else {
            titleBar.setTitle(response.getTitle());
            titleBar.setRightText("切换");
            titleBar.setRightListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UriDispatcher.getInstance().dispatch(getActivity(), "jalrodex://AccountBooks");
                }
            });
        }

        // The presenter passes true on every load, so the adapter's data is replaced each time,
        // with null when the response is null.
        if (isRefresh) {
            publicAdapter.setDatas(response);
        }

    }

    @Override
    public void onError(int code, String message) {
        rvPublic.refreshComplete();
        // Code 8003 is handled like an empty result: the adapter is cleared and the title bar is
        // reset with no switch action. Any other code keeps the current list and only shows the
        // message as a short toast.
        if (code == 8003) {
            publicAdapter.setDatas(null);
            titleBar.setTitle("账本");
            titleBar.setRightText("");
            titleBar.setRightListener(null);
        } else {
            XMToast.makeText(message, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onPullDown() {
        refreshData();
    }

    @Override
    public void onPullUp() {

    }

    /**
     * 创建账本成功
     *
     * @param event
     */
    @Subscribe
    public void onEvent(PublicCreateAccountBookEvent event) {
        // Like every handler below, this only reloads the dashboard; the event's contents are not
        // read.
        refreshData();
    }

    /**
     * 切换账本成功
     *
     * @param event
     */
    @Subscribe
    public void onEvent(AccountBookChangeEvent event) {
        refreshData();
    }

    /**
     * 记一笔
     *
     * @param event
     */
    @Subscribe
    public void onEvent(PublicRecordEvent event) {
        refreshData();
    }

    /**
     * 退出成功
     *
     * @param event
     */
    @Subscribe
    public void onEvent(PublicManageMemberQuitEvent event) {
        refreshData();
    }

    /**
     * 删除账本
     *
     * @param event
     */
    @Subscribe
    public void onEvent(PublicManageDeleteBookEvent event) {
        refreshData();
    }

    /**
     * 修改权限
     *
     * @param event
     */
    @Subscribe
    public void onEvent(PublicManageAuthorityEvent event) {
        refreshData();
    }

    /**
     * 登录成功
     *
     * @param event
     */
    @Subscribe
    public void onEvent(LoginEvent event) {
        refreshData();
    }

    /**
     * 修改账本名称
     *
     * @param event
     */
    @Subscribe
    public void onEvent(PublicManageBookNameEvent event) {
        refreshData();
    }

    /**
     * 审核，驳回，情况发生变化
     *
     * @param event
     */
    @Subscribe
    public void onEvent(PublicReviewDetailChangeEvent event) {
        refreshData();
    }

    /**
     * 结算成功
     *
     * @param event
     */
    @Subscribe
    public void onEvent(SettlementEvent event) {
        refreshData();
    }

    /**
     * 还款成功
     *
     * @param event
     */
    @Subscribe
    public void onEvent(PublicRepaySucEvent event) {
        refreshData();
    }

    /**
     * 预算申请成功
     *
     * @param event
     */
    @Subscribe
    public void onEvent(PublicBudgetSucEvent event) {
        refreshData();
    }

    /**
     * 追加审批流程
     *
     * @param event
     */
    @Subscribe
    public void onEvent(PublicReviewProcessAppendEvent event) {
        refreshData();
    }

    /**
     * 私账转公成功
     *
     * @param event
     */
    @Subscribe
    public void onEvent(PrivateBillToPublicEvent event) {
        refreshData();
    }

}
