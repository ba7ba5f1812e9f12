/*
 * Shows a personal bill list, either today, one month or all records, chosen by the host of the
 * launching URI. onCreate picks the endpoint and title, then initView sets up a pull-up-to-load
 * list with a three-button swipe menu and requests the first page. The presenter answers with
 * onLoadSuccess, which rebuilds the rows as a summary row, then date headers and bill items. Later
 * pages are appended by onRequestMoreTodayDataSuc. EventBus events from other screens, and a
 * successful delete here, trigger a reload of the first page with the same url and date.
 */
package com.jalrodex.gongwubao.main.tabprivate.todaymonthacctount;

import android.content.Context;
import android.graphics.Color;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.jalrodex.common.activity.BaseMvpActivity;
import com.jalrodex.common.route.UriDispatcher;
import com.jalrodex.common.util.ScreenUtils;
import com.jalrodex.common.util.XMToast;
import com.jalrodex.common.widget.CommonAlertDialog;
import com.jalrodex.common.widget.ptr.PtrSlidRecyclerView;
import com.jalrodex.gongwubao.R;
import com.jalrodex.gongwubao.main.tabprivate.todaymonthacctount.todayaccountinfo.TodayAccountDate;
import com.jalrodex.gongwubao.main.tabprivate.todaymonthacctount.todayaccountinfo.TodayAccountEmpty;
import com.jalrodex.gongwubao.main.tabprivate.todaymonthacctount.todayaccountinfo.TodayAccountItem;
import com.jalrodex.gongwubao.main.tabprivate.todaymonthacctount.todayaccountinfo.TodayAccountTop;
import com.jalrodex.gongwubao.util.event.AddAccountSucEvent;
import com.jalrodex.gongwubao.util.event.BillChangeSucEvent;
import com.jalrodex.gongwubao.util.event.DelFilterAccountSucEvent;
import com.jalrodex.gongwubao.util.event.NetConnChangeEvent;
import com.jalrodex.gongwubao.util.picker.DateNowUtils;
import com.yanzhenjie.recyclerview.swipe.Closeable;
import com.yanzhenjie.recyclerview.swipe.OnSwipeMenuItemClickListener;
import com.yanzhenjie.recyclerview.swipe.SwipeMenu;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItem;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 今日/本月账单及流水
 */

public class TodayAccountActivity extends BaseMvpActivity<ITodayAccountView, TodayAccountPresenter> implements ITodayAccountView {

    /**
     * Compared with the launching URI host in onCreate to choose the endpoint and the title.
     */
    private final String TODAY_LINK = "privateBillToday";
    private final String MONTH_LINK = "privateBillMonth";
    private final String FLOW_LINK = "privateBillAll";
    public static final String TODAY_URL = "https://app.ledger.example/private_index/today";
    public static final String MONTH_URL = "https://app.ledger.example/private_index/month";
    public static final String FLOW_URL = "https://app.ledger.example/private_index/all";
    private PtrSlidRecyclerView prvTodayAccount;
    /**
     * url and date are set once in onCreate and reused by every first-page, next-page and reload
     * request.
     */
    private String url;
    private TodayAccountAdapter adapter;
    private Context context;
    /**
     * Holds the first page's rows in adapter order, so a swipe menu's adapter position indexes it
     * directly.
     */
    private List<Object> datas = new ArrayList<>();
    private String date;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_today_account;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        // May be empty; it is passed unchanged to every request and, for the month view, also
        // turned into the title.
        date = getQueryParameter("date");
        // Registered here and unregistered in onDestroy, so the handlers below run only while this
        // activity exists.
        EventBus.getDefault().register(this);
        // The host of the launching URI decides the mode; a launch without URI data has no host to
        // read.
        String host = getIntent().getData().getHost();
        if (host.equals(TODAY_LINK)) {
            url = TODAY_URL;
            setTitle("今日账单");
        } else if (host.equals(MONTH_LINK)) {
            url = MONTH_URL;
            if (!TextUtils.isEmpty(date)) {
                String str = DateNowUtils.getInstance().getDateMonth(date);
                setTitle(str + "账单");
            } else {
                setTitle("本月账单");
            }

        } else if (host.equals(FLOW_LINK)) {
            url = FLOW_URL;
            setTitle("流水");
        }
        // initView must run after url is chosen, because it issues the first request with it.
        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEvent(NetConnChangeEvent event) {
        // The list is cleared only when the event carries no network info; any other connectivity
        // change leaves the rows as they are.
        if (event != null) {
            NetworkInfo netInfo = event.networkInfo;
            if (netInfo == null) {
                adapter.clearDatas();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(DelFilterAccountSucEvent event) {
        // Delivered on the main thread, because the reload ends in list updates; the add and
        // bill-change events below reload the same way.
        presenter.requestToadyData(url, date);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(AddAccountSucEvent event) {
        presenter.requestToadyData(url, date);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(BillChangeSucEvent event) {
        presenter.requestToadyData(url, date);
    }

    private void initView() {
        titleBar.setRightImage(R.drawable.ic_add);
        titleBar.setRightListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //手动填写账单
                String scheme = "jalrodex://personalWrite";
                UriDispatcher.getInstance().dispatch(TodayAccountActivity.this, scheme);
            }
        });
        prvTodayAccount = (PtrSlidRecyclerView) findViewById(R.id.prv_todayaccount);
        // Only pull-up paging is enabled, which is why onPullDown below is left empty.
        prvTodayAccount.setMode(PtrSlidRecyclerView.Mode.PULL_UP);
        // Swipe-to-dismiss and drag reordering are turned off, so a horizontal swipe only opens
        // the menu.
        prvTodayAccount.getSwipeMenuRecyclerView().setItemViewSwipeEnabled(false);
        prvTodayAccount.getSwipeMenuRecyclerView().setLongPressDragEnabled(false);
        prvTodayAccount.getSwipeMenuRecyclerView().setSwipeMenuCreator(menuCreator);
        prvTodayAccount.getSwipeMenuRecyclerView().setItemAnimator(new DefaultItemAnimator());
        prvTodayAccount.getSwipeMenuRecyclerView().setSwipeMenuItemClickListener(swipeMenuItemListener);
        prvTodayAccount.setRefreshListener(new PtrSlidRecyclerView.OnRefreshListener() {
            @Override
            public void onPullDown() {

            }

            @Override
            public void onPullUp() {
                // Once the presenter reports the end, further pull-ups request nothing.
                if (!presenter.isEnd()) {
                    presenter.requestTodayDataMore(url, date);
                }
            }
        });
        LinearLayoutManager llMgr = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        prvTodayAccount.setLayoutManager(llMgr);
        adapter = new TodayAccountAdapter(this);
        prvTodayAccount.setAdapter(adapter);
        // The first-page request is issued only after the adapter is attached, so its result has a
        // list to fill.
        presenter.requestToadyData(url, date);
    }

    /**
     * 侧滑菜单声明
     */
    private SwipeMenuCreator menuCreator = new SwipeMenuCreator() {
        @Override
        public void onCreateMenu(SwipeMenu swipeLeftMenu, SwipeMenu swipeRightMenu, int viewType) {

            // 88 dp is converted to pixels once and used for all three buttons, so the open menu
            // is three times that wide.
            int width = ScreenUtils.dp2px(88);
            int height = ViewGroup.LayoutParams.MATCH_PARENT;
            int textSize = 16;
            // 仅账单内容项显示菜单
            if (viewType == TodayAccountAdapter.VIEW_TYPE_ITEM) {

                SwipeMenuItem deleteItemleft = new SwipeMenuItem(context)
                        .setBackgroundColor(getResources().getColor(R.color.color_transfer))
                        .setText("转公账")
                        .setTextColor(Color.WHITE)
                        .setTextSize(textSize)
                        .setWidth(width)
                        .setHeight(height);


                SwipeMenuItem deleteItemright = new SwipeMenuItem(context)
                        .setBackgroundColor(getResources().getColor(R.color.color_edit))
                        .setText("编辑")
                        .setTextColor(Color.WHITE)
                        .setTextSize(textSize)
                        .setWidth(width)
                        .setHeight(height);

                SwipeMenuItem addItem = new SwipeMenuItem(context)
                        .setBackgroundColor(getResources().getColor(R.color.color_delete))
                        .setText("删除")
                        .setTextColor(Color.WHITE)
                        .setTextSize(textSize)
                        .setWidth(width)
                        .setHeight(height);

                // The order of adding sets menuPosition in the click listener: 0 transfer, 1 edit,
                // 2 delete.
                swipeRightMenu.addMenuItem(deleteItemleft);
                swipeRightMenu.addMenuItem(deleteItemright);
                swipeRightMenu.addMenuItem(addItem);

            }
        }

    };

    /**
     * 菜单点击
     */
    private OnSwipeMenuItemClickListener swipeMenuItemListener = new OnSwipeMenuItemClickListener() {
        @Override
        public void onItemClick(Closeable closeable, int adapterPosition, int menuPosition, int direction) {
            // The menu is closed before any navigation, toast or dialog, so the row does not stay
            // swiped open.
            closeable.smoothCloseMenu();
            // 右侧菜单
            if (direction == -1) {
                // adapterPosition indexes datas including the summary row; with rows [summary,
                // date, item], tapping the item gives position 2 and datas.get(2). The cast holds
                // because menus exist only on item rows.
                TodayAccountItem item = (TodayAccountItem) datas.get(adapterPosition);
                if (menuPosition == 0) {
                    // 转公账
                    if (item.isTransferred) {
                        // A bill already moved to the public ledger only shows this toast; no
                        // navigation happens.
                        XMToast.makeText("已转入公账，无需重复转入。", Toast.LENGTH_SHORT).show();
                    } else {
                        // The bill id is appended as is to the query string of the account-book
                        // picker.
                        String scheme = "jalrodex://chooseAccountBook?billId=" + item.billId;
                        UriDispatcher.getInstance().dispatch(context, scheme);
                    }
                } else if (menuPosition == 1) {
                    // 编辑
                    String scheme = "jalrodex://editOutlay?billId=" + item.billId;
                    UriDispatcher.getInstance().dispatch(TodayAccountActivity.this, scheme);
                } else if (menuPosition == 2) {
                    // 删除
                    showDelWarnDialog(item.billId);
                }
            }
        }
    };


    /**
     * Cancel only dismisses; confirm dismisses, then asks the presenter to delete, and success
     * returns through onDelItemSuc.
     */
    private void showDelWarnDialog(final String billId) {
        final CommonAlertDialog delDialog = new CommonAlertDialog(this);
        delDialog.setMessage("确定删除该账单吗?");
        delDialog.setNegativeButton("取消", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                delDialog.dismiss();
            }
        });
        delDialog.setPositiveButton("确定", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                delDialog.dismiss();
                presenter.requestDelItem(billId);
            }
        });
    }


    @Override
    @NonNull
    public TodayAccountPresenter createPresenter() {
        return new TodayAccountPresenter();
    }

    @Override
    public void onLoadSuccess(TodayAccountBean dataBean, boolean hasMore) {
        // Stopped first so the loading indicator ends even when dataBean is null.
        prvTodayAccount.refreshComplete();
        if (dataBean != null) {
            // A first page replaces everything shown, including any rows appended by earlier
            // pages.
            datas.clear();
            TodayAccountBean.SummaryBean topBean = dataBean.getSummary();
            TodayAccountTop itemTop = new TodayAccountTop();
            // The summary row always sits at position 0, ahead of the list rows.
            itemTop.balance = topBean.getBalance();
            itemTop.income = topBean.getIncome();
            itemTop.outlay = topBean.getOutgo();
            datas.add(itemTop);
            // A null or empty list still yields two rows: the summary and one empty placeholder.
            if (dataBean.getList() == null || dataBean.getList().size() == 0) {
                TodayAccountEmpty TodayEmpty = new TodayAccountEmpty();
                datas.add(TodayEmpty);
            } else if (dataBean.getList().size() > 0) {
                List<TodayAccountBean.ListBean> listBeen = dataBean.getList();
                for (TodayAccountBean.ListBean itemBean : listBeen) {
                    // The header is checked first, so an entry with both head and content yields
                    // only a date row, and an entry with neither is skipped; entries [head,
                    // content, content] give [summary, date, item, item].
                    if (itemBean.getHead() != null) {
                        TodayAccountBean.ListBean.HeadBean headBean = itemBean.getHead();
                        TodayAccountDate todayDate = new TodayAccountDate();
                        todayDate.year = headBean.getYear();
                        todayDate.week = headBean.getWeek();
                        todayDate.day = headBean.getDay();
                        todayDate.balance = headBean.getBalance();
                        todayDate.income = headBean.getIncome();
                        todayDate.outgo = headBean.getOutgo();
                        datas.add(todayDate);
                    } else if (itemBean.getContent() != null) {
                        TodayAccountBean.ListBean.ContentBean contentBean = itemBean.getContent();
                        TodayAccountItem todayItem = new TodayAccountItem();
                        todayItem.billId = contentBean.getBillId();
                        todayItem.date = contentBean.getDate();
                        todayItem.desc = contentBean.getDesc();
                        todayItem.logo = contentBean.getLogo();
                        todayItem.link = contentBean.getLink();
                        todayItem.title = contentBean.getTitle();
                        todayItem.amount = contentBean.getAmount();
                        todayItem.statusDesc = contentBean.getStatusDesc();
                        todayItem.isTransferred = contentBean.isTransferred();
                        datas.add(todayItem);
                    }
                }
            }
            // The adapter gets the whole rebuilt list at once.
            adapter.setData(datas);
        }
    }

    @Override
    public void onDelItemSuc() {
        // Other registered screens receive this event, and so does this activity's own
        // BillChangeSucEvent handler, which also requests the first page.
        EventBus.getDefault().post(new BillChangeSucEvent());
        XMToast.makeText("该账单删除成功", Toast.LENGTH_SHORT).show();
        // Reloads with the same url and date, so the deleted row and the summary totals update.
        presenter.requestToadyData(url, date);
    }

    @Override
    public void onRequestMoreTodayDataSuc(TodayMoreDataBean dataBean) {

        // Stopped before the null checks so the pull-up indicator always ends.
        prvTodayAccount.refreshComplete();
        if (dataBean != null) {
            if (dataBean.getList() != null) {
                // A new local list holds only this page's rows; the datas field is not touched.
                List<Object> datas = new ArrayList<>();
                // An empty page adds nothing, and a page with no summary row is appended directly
                // after the current rows.
                if (dataBean.getList().size() > 0) {
                    List<TodayMoreDataBean.ListBean> listBeen = dataBean.getList();
                    for (TodayMoreDataBean.ListBean itemBean : listBeen) {
                        if (itemBean.getHead() != null) {
                            TodayMoreDataBean.ListBean.HeadBean headBean = itemBean.getHead();
                            TodayAccountDate todayDate = new TodayAccountDate();
                            todayDate.year = headBean.getYear();
                            todayDate.week = headBean.getWeek();
                            todayDate.day = headBean.getDay();
                            todayDate.balance = headBean.getBalance();
                            todayDate.income = headBean.getIncome();
                            todayDate.outgo = headBean.getOutgo();
                            datas.add(todayDate);
                        } else if (itemBean.getContent() != null) {
                            TodayMoreDataBean.ListBean.ContentBean contentBean = itemBean.getContent();
                            TodayAccountItem todayItem = new TodayAccountItem();
                            todayItem.billId = contentBean.getBillId();
                            todayItem.date = contentBean.getDate();
                            todayItem.desc = contentBean.getDesc();
                            todayItem.logo = contentBean.getLogo();
                            todayItem.link = contentBean.getLink();
                            todayItem.title = contentBean.getTitle();
                            todayItem.amount = contentBean.getAmount();
                            todayItem.statusDesc = contentBean.getStatusDesc();
                            todayItem.isTransferred = contentBean.isTransferred();
                            datas.add(todayItem);
                        }
                    }
                    // Appended after the rows already shown instead of replacing them.
                    adapter.addData(datas);
                }
            }
        }
    }

    @Override
    public void onError(int errCode, String errMsg) {
        // Errors only stop the indicator here; the message is not shown by this method.
        prvTodayAccount.refreshComplete();
    }

}
