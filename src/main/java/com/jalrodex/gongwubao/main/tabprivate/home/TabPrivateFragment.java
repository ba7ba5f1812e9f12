/*
 * Hosts the private tab. It turns the presenter's TabPrivateBean into rows for TabPrivateAdapter.
 * When loading fails, when the user is logged out, when the network drops or when drafts change,
 * it rebuilds the rows from cached home JSON or from all-zero placeholders. Login state is judged
 * throughout by a non-empty local private phone from DraftUtil. The fragment is registered with
 * EventBus from onCreate to onDestroy. Bill, account, login, logout and transfer events trigger a
 * reload through the presenter. Rows always come in the same order: summary, title string, account
 * rows, and the draft row last.
 */
package com.jalrodex.gongwubao.main.tabprivate.home;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.jalrodex.common.eventBus.LoginEvent;
import com.jalrodex.common.eventBus.LogoutEvent;
import com.jalrodex.common.fragment.BaseMvpFragment;
import com.jalrodex.common.route.UriDispatcher;
import com.jalrodex.common.util.XMToast;
import com.jalrodex.common.widget.PtrRecyclerView;
import com.jalrodex.gongwubao.R;
import com.jalrodex.gongwubao.main.MainActivity;
import com.jalrodex.gongwubao.main.tabprivate.draft.DraftBean;
import com.jalrodex.gongwubao.main.tabprivate.privateinfo.PrivateItemBean;
import com.jalrodex.gongwubao.main.tabprivate.privateinfo.PrivateSummaryBean;
import com.jalrodex.gongwubao.main.tabwait.TabWaitBean;
import com.jalrodex.gongwubao.util.draft.DraftUtil;
import com.jalrodex.gongwubao.util.event.BillChangeSucEvent;
import com.jalrodex.gongwubao.util.event.DelFilterAccountSucEvent;
import com.jalrodex.gongwubao.util.event.DraftBillChangeEvent;
import com.jalrodex.gongwubao.util.event.NetConnChangeEvent;
import com.jalrodex.gongwubao.util.event.PrivateBillToPublicEvent;
import com.jalrodex.gongwubao.util.picker.DateNowUtils;
import com.jalrodex.gongwubao.util.url.NetWorkUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * @desc 私人页
 */
public class TabPrivateFragment extends BaseMvpFragment<ITabPrivateView, TabPrivatePresenter> implements ITabPrivateView, View.OnClickListener {
    private TextView tvAccount;
    private TextView tvStatistic;
    private PtrRecyclerView prvTabPrivate;
    /**
     * Created once in initView and reused; every later reload only replaces its data.
     */
    private TabPrivateAdapter adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_tab_private;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering here and unregistering in onDestroy keeps the subscribers below live for the
        // fragment's whole lifetime, including while its view is rebuilt.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void initView(View view) {
        tvAccount = (TextView) view.findViewById(R.id.tv_account);
        tvAccount.setOnClickListener(this);
        tvStatistic = (TextView) view.findViewById(R.id.tv_statistics);
        tvStatistic.setOnClickListener(this);
        prvTabPrivate = (PtrRecyclerView) view.findViewById(R.id.prv_tabprivate);
        // Only pull-down refresh is enabled, so onPullUp is left empty.
        prvTabPrivate.setMode(PtrRecyclerView.Mode.PULL_DOWN);
        prvTabPrivate.setRefreshListener(new PtrRecyclerView.OnRefreshListener() {
            @Override
            public void onPullDown() {
                // When logged out no request is sent, so the refresh indicator must be stopped
                // here before prompting and routing to login.
                if (!TextUtils.isEmpty(DraftUtil.getInstance().getLocalPrivatePhone())) {
                    refreshData();
                } else {
                    prvTabPrivate.refreshComplete();
                    XMToast.makeText("请先登录", Toast.LENGTH_SHORT).show();
                    //跳转登录
                    UriDispatcher.getInstance().dispatch(getActivity(), "jalrodex://login");
                }
            }

            @Override
            public void onPullUp() {
            }
        });
        LinearLayoutManager llMgr = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        prvTabPrivate.setLayoutManager(llMgr);
        adapter = new TabPrivateAdapter(getActivity());
        // The listener field is initialised when the fragment is constructed, before initView
        // runs, so it is non-null here; sync taps reach presenter.synchroniseDraft.
        adapter.setOnClickChildListener(onClickChildListener);
        prvTabPrivate.setAdapter(adapter);
        // Logged in: load home data and synchronise. Logged out: hide the first-load progress,
        // prompt, route to login and still show fallback rows.
        if (!TextUtils.isEmpty(DraftUtil.getInstance().getLocalPrivatePhone())) {
            refreshData();
            presenter.synchronise();
        } else {
            presenter.showHideFirstProgress();
            XMToast.makeText("请先登录", Toast.LENGTH_SHORT).show();
            //跳转登录
            UriDispatcher.getInstance().dispatch(getActivity(), "jalrodex://login");
            setFailHome();
        }
    }

    private void refreshData() {
        presenter.requestPrivateHomeData();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_account:
                goAccount();
                break;
            case R.id.tv_statistics:
                goStatistic();
                break;
            default:
                break;
        }
    }

    @Override
    public void onWaitDataSuc(TabWaitBean bean) {
        // Shows the dot on tab index 2 only for a positive sum; zero or less hides it.
        if (bean.getSum() > 0) {
            ((MainActivity) getActivity()).showTabDot(2);
        } else {
            ((MainActivity) getActivity()).hideTabDot(2);
        }
    }

    @Override
    public void onLoadDataFail(int code, String msg) {
        // The spinner is stopped before the rows are rebuilt, so a pull-down never stays stuck.
        prvTabPrivate.refreshComplete();
        // Any code other than -1 is reported as not logged in.
        if (code == -1) {//网络错误
            XMToast.makeText("当前无网络", Toast.LENGTH_SHORT).show();
        } else {
            XMToast.makeText("当前未登录", Toast.LENGTH_SHORT).show();
        }
        setFailHome();
    }

    /**
     * 设置错误首页
     */
    private void setFailHome() {
        // Cached home JSON takes priority; when it is absent or empty, or parses to null, the zero
        // placeholders are used instead.
        String homeGson = DraftUtil.getInstance().getLocalPrivateHome();
        TabPrivateBean privateBean = null;
        if (!TextUtils.isEmpty(homeGson)) {
            privateBean = new Gson().fromJson(homeGson, TabPrivateBean.class);
        }
        if (privateBean != null) {
            // Passing true strips logos and links, so cached rows use local icons and do not
            // navigate.
            adapter.setData(getResolveData(privateBean, true));
        } else {
            adapter.setData(getUnNetData());
        }
    }

    @Override
    public void onSynchroniseDraftSuc() {
        XMToast.makeText("已同步并清空草稿", Toast.LENGTH_LONG).show();
        // Reloads home data so the rows reflect the completed sync.
        refreshData();
    }

    private void goStatistic() {
        // Statistics checks the network first and then login; goAccount checks only login.
        if(NetWorkUtils.isNetworkConnected(getActivity())){
            if (!TextUtils.isEmpty(DraftUtil.getInstance().getLocalPrivatePhone())) {
                UriDispatcher.getInstance().dispatch(getActivity(), "jalrodex://newPrivateStatistic");
            } else {
                XMToast.makeText("请先登录", Toast.LENGTH_SHORT).show();
            }
        }else{
            XMToast.makeText("请检查网络是否连接", Toast.LENGTH_SHORT).show();
        }

    }

    private void goAccount() {
        if (!TextUtils.isEmpty(DraftUtil.getInstance().getLocalPrivatePhone())) {
            UriDispatcher.getInstance().dispatch(getActivity(), "jalrodex://personalAccount");
        } else {
            XMToast.makeText("请先登录", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public TabPrivatePresenter createPresenter() {
        return new TabPrivatePresenter();
    }

    @Override
    public void onLoadSuccess(TabPrivateBean bean, boolean isRefresh) {
        // Stops the refresh, then chains the waiting-count request that drives the tab dot; a null
        // bean leaves the current rows untouched.
        prvTabPrivate.refreshComplete();
        presenter.requestTabWait();
        if (bean != null) {
            adapter.setData(getResolveData(bean, false));
        }
    }

    //解析首页数据
    public List<Object> getResolveData(TabPrivateBean bean, boolean isFromDraft) {
        List<Object> datas = new ArrayList<>();
        if (bean != null) {
            PrivateSummaryBean summaryBean = new PrivateSummaryBean();
            summaryBean.date = bean.getDate();
            summaryBean.dateDesc = bean.getDateDesc();
            summaryBean.income = bean.getIncome();
            summaryBean.outgo = bean.getOutgo();
            summaryBean.balance = bean.getBalance();
            datas.add(summaryBean);
            String strTitle = "记一笔";
            datas.add(strTitle);
            if (bean.getList() != null && bean.getList().size() > 0) {
                int i = 0;
                for (TabPrivateBean.ListBean itemBean : bean.getList()) {
                    PrivateItemBean privateItemBean = new PrivateItemBean();
                    privateItemBean.logo = itemBean.getLogo();
                    privateItemBean.name = itemBean.getName();
                    privateItemBean.desc = itemBean.getDesc();
                    privateItemBean.income = itemBean.getIncome();
                    privateItemBean.outgo = itemBean.getOutgo();
                    privateItemBean.balance = itemBean.getBalance();
                    privateItemBean.link = itemBean.getLink();
                    // Cached rows get icons by position: the first four get day, month, year and
                    // flow; a fifth or later entry gets no icon here.
                    if (isFromDraft) {
                        privateItemBean.logo = "";
                        privateItemBean.link = "";
                        switch (i) {
                            case 0:
                                privateItemBean.resId = R.drawable.ic_private_home_day;
                                break;
                            case 1:
                                privateItemBean.resId = R.drawable.ic_private_home_month;
                                break;
                            case 2:
                                privateItemBean.resId = R.drawable.ic_private_home_year;
                                break;
                            case 3:
                                privateItemBean.resId = R.drawable.ic_private_home_flow;
                                break;
                        }
                    }
                    datas.add(privateItemBean);
                    i++;
                }
            }
            // The draft row is appended even when the bean has no list entries, and its content
            // comes from the local draft bill, not from the bean.
            datas.add(getPrivateItemBean());
        }
        return datas;
    }

    /**
     * An offline placeholder that mirrors the server layout with every amount at 0.00: summary for
     * today, title, today, this month, this year, flow, then the draft row.
     */
    public List<Object> getUnNetData() {
        List<Object> datas = new ArrayList<>();
        PrivateSummaryBean summaryBean = new PrivateSummaryBean();
        String year = DateNowUtils.getInstance().getNowYear();
        String month = DateNowUtils.getInstance().getNowMonth();
        String day = DateNowUtils.getInstance().getNowMDay();
        summaryBean.date = year + "年" + month + "月" + day + "日";
        summaryBean.dateDesc = "今天";
        summaryBean.income = "0.00";
        summaryBean.outgo = "0.00";
        summaryBean.balance = "0.00";
        datas.add(summaryBean);
        String strTitle = "记一笔";
        datas.add(strTitle);
        //今天
        PrivateItemBean itemDayBean = new PrivateItemBean();
        itemDayBean.name = "今天";
        itemDayBean.desc = "";
        itemDayBean.resId = R.drawable.ic_private_home_day;
        itemDayBean.income = "0.00";
        itemDayBean.outgo = "0.00";
        itemDayBean.balance = "0.00";
        datas.add(itemDayBean);
        //本月
        PrivateItemBean monthItemBean = new PrivateItemBean();
        monthItemBean.name = "本月";
        monthItemBean.resId = R.drawable.ic_private_home_month;
        // Built from the current month and the value returned by getCurrentMonthDay; for example,
        // month 3 and 31 give "3月1日-3月31日".
        monthItemBean.desc = month + "月1日-" + month + "月" + DateNowUtils.getInstance().getCurrentMonthDay() + "日";
        monthItemBean.income = "0.00";
        monthItemBean.outgo = "0.00";
        monthItemBean.balance = "0.00";
        datas.add(monthItemBean);
        //本年
        PrivateItemBean yearItemBean = new PrivateItemBean();
        yearItemBean.name = "本年";
        yearItemBean.resId = R.drawable.ic_private_home_year;
        yearItemBean.desc = year + "年";
        yearItemBean.income = "0.00";
        yearItemBean.outgo = "0.00";
        yearItemBean.balance = "0.00";
        datas.add(yearItemBean);
        //流水
        PrivateItemBean flowItemBean = new PrivateItemBean();
        flowItemBean.resId = R.drawable.ic_private_home_flow;
        flowItemBean.name = "流水";
        flowItemBean.desc = "全部账单";
        flowItemBean.income = "0.00";
        flowItemBean.outgo = "0.00";
        flowItemBean.balance = "0.00";
        datas.add(flowItemBean);
        datas.add(getPrivateItemBean());
        return datas;
    }

    /**
     * 获取草稿
     *
     * @return
     */
    private PrivateItemBean getPrivateItemBean() {
        // Defaults to zero amounts and the no-records text, which remain when there is no draft or
        // it has no entries; it always links to the draft page.
        PrivateItemBean draftItemBean = new PrivateItemBean();
        draftItemBean.resId = R.drawable.ic_private_home_draft;
        draftItemBean.name = "草稿";
        draftItemBean.desc = "暂无记录";
        draftItemBean.income = "0.00";
        draftItemBean.outgo = "0.00";
        draftItemBean.balance = "0.00";
        draftItemBean.link = "jalrodex://draft";
        DraftBean draftBean = null;
        //草稿
        String draftGson = DraftUtil.getInstance().getLocalPrivateBill();
        Log.i("1111111111", "draft_gson=" + draftGson);
        // An empty or missing draft string skips parsing and keeps the defaults.
        if (!TextUtils.isEmpty(draftGson)) {
            draftBean = new Gson().fromJson(draftGson, DraftBean.class);
        }
        if (draftBean != null) {
            // Draft summary amounts replace the zeros only when a summary is present.
            if (draftBean.getSummary() != null) {
                draftItemBean.income = draftBean.getSummary().getIncome();
                draftItemBean.outgo = draftBean.getSummary().getOutgo();
                draftItemBean.balance = draftBean.getSummary().getBalance();
            }
            int draftCount = 0;
            // Counts content entries across every list head; for example, heads holding 3 and 2
            // entries give 5 and the text "您有5笔记录未同步".
            if (draftBean.getList() != null && draftBean.getList().size() > 0) {
                for (DraftBean.ListBean listBean : draftBean.getList()) {
                    for (DraftBean.ListBean.ContentBean bean : listBean.getHead().getContentList()) {
                        draftCount++;
                    }
                }
            }
            if (draftCount > 0) {
                draftItemBean.desc = "您有" + draftCount + "笔记录未同步";
            }
        }
        return draftItemBean;
    }

    /**
     * The MAIN thread mode delivers on the UI thread, so the reload can touch views directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(BillChangeSucEvent event) {
        //账单发生了变更
        refreshData();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(DelFilterAccountSucEvent event) {
        //删除了过滤账号
        refreshData();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(LoginEvent event) {
        // Mirrors the logged-in path of initView: reload, then synchronise.
        refreshData();
        presenter.synchronise();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(LogoutEvent event) {
        // Reloads; the presenter's success or error callback then redraws the rows.
        refreshData();
    }

    @Override
    public void onError(int code, String msg) {
        // Fallback rows are shown first. Code 1002 then routes to login, and any other code shows
        // the message from the error.
        prvTabPrivate.refreshComplete();
        setFailHome();
        if (code == 1002) {
            //跳登录
            UriDispatcher.getInstance().dispatch(getActivity(), "jalrodex://login");
            XMToast.makeText("您尚未登录,请先登录", Toast.LENGTH_SHORT).show();
        } else {
            //其他错误，弹吐司
            XMToast.makeText(msg, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Without a thread mode, EventBus delivers this on the thread that posted the event.
     */
    @Subscribe
    public void onEvent(NetConnChangeEvent event) {
        // A null networkInfo is treated as no connection and switches to cached or placeholder
        // rows.
        if (event != null && event.networkInfo == null) {
            //没有网络
            setFailHome();
        }
    }

    @Subscribe
    public void onEvent(DraftBillChangeEvent event) {
        // A draft change only rebuilds from the cache, so the draft row's count updates without a
        // network request.
        setFailHome();
    }

    @Subscribe
    public void onEvent(PrivateBillToPublicEvent event) {
        refreshData();
    }

    /**
     * Bridges the adapter's sync button to the presenter.
     */
    private TabPrivateAdapter.OnClickChildListener onClickChildListener = new TabPrivateAdapter.OnClickChildListener() {
        @Override
        public void onClickSynchroniseDraft() {
            presenter.synchroniseDraft();
        }
    };
}
