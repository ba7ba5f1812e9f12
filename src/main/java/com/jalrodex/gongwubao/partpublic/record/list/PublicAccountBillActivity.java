/*
 * Base list screen for account bills. Subclasses supply intent parsing, the title, the top-right
 * action and the refresh and load-more requests. This class owns the pull-to-refresh list, the
 * swipe delete menu and the EventBus wiring. Presenter results land in the day, month or all
 * callbacks, which replace the adapter data on refresh and append it otherwise. Delete goes
 * through a confirm dialog to presenter.deleteBill, and its success, like each subscribed event,
 * triggers refreshData so the list reloads.
 */
package com.jalrodex.gongwubao.partpublic.record.list;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.jalrodex.common.activity.BaseMvpActivity;
import com.jalrodex.common.util.ScreenUtils;
import com.jalrodex.common.util.XMToast;
import com.jalrodex.common.widget.CommonAlertDialog;
import com.jalrodex.common.widget.ptr.PtrSlidRecyclerView;
import com.jalrodex.gongwubao.R;
import com.jalrodex.gongwubao.util.event.PublicDeclareSucEvent;
import com.jalrodex.gongwubao.util.event.PublicRecordEvent;
import com.jalrodex.gongwubao.util.event.PublicRepaySucEvent;
import com.yanzhenjie.recyclerview.swipe.Closeable;
import com.yanzhenjie.recyclerview.swipe.OnSwipeMenuItemClickListener;
import com.yanzhenjie.recyclerview.swipe.SwipeMenu;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItem;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 对公记账录列表
 */
public abstract class PublicAccountBillActivity extends BaseMvpActivity<IPublicAccountBillView, PublicAccountBillPresenter> implements IPublicAccountBillView, PtrSlidRecyclerView.OnRefreshListener {

    private PtrSlidRecyclerView rvBillDay;
    private PublicAccountBillAdapter billAdapter;
    /**
     * Filled from each month load result and readable by subclasses in setCurrentTitle. It stays
     * null until a month result arrives with a non-null response.
     */
    protected String titleMonth;
    /**
     * Holds this activity so the anonymous menu listener can build the dialog and toast without a
     * qualified this.
     */
    private Activity context;
    @Override
    protected int getLayoutId() {
        return R.layout.activity_public_account_bill_day;
    }

    @NonNull
    @Override
    public PublicAccountBillPresenter createPresenter() {
        return new PublicAccountBillPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context= this;
        // Intent data is read before initView and the first refreshData, since both call subclass
        // hooks that may depend on it.
        getIntentData();
        initView();
        refreshData();
        // Registered after the first load request and unregistered in onDestroy. While registered,
        // each of the three subscribed events reloads the list.
        EventBus.getDefault().register(this);
    }

    /**
     * Called first in onCreate, before any view setup.
     */
    protected abstract void getIntentData();


    private void initView() {
        setCurrentTitle();
        titleBar.setRightImage(R.drawable.ic_add_black);
        titleBar.setRightListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickTopRight();
            }
        });
        rvBillDay = (PtrSlidRecyclerView) findViewById(R.id.rv_bill_day);

        rvBillDay.setLayoutManager(new LinearLayoutManager(this));
        rvBillDay.setRefreshListener(this);
        rvBillDay.setMode(PtrSlidRecyclerView.Mode.NONE);
        // Drag and swipe-to-dismiss are turned off so a horizontal swipe only reveals the swipe
        // menu.
        rvBillDay.getSwipeMenuRecyclerView().setLongPressDragEnabled(false);
        rvBillDay.getSwipeMenuRecyclerView().setItemViewSwipeEnabled(false);

        billAdapter = new PublicAccountBillAdapter(this);
        rvBillDay.setAdapter(billAdapter);

        rvBillDay.getSwipeMenuRecyclerView().setSwipeMenuCreator(swipeMenuCreator);
        rvBillDay.getSwipeMenuRecyclerView().setItemAnimator(new DefaultItemAnimator());
        rvBillDay.getSwipeMenuRecyclerView().setSwipeMenuItemClickListener(menuItemClickListener);
    }

    protected abstract void setCurrentTitle();

    protected abstract void onClickTopRight();

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onLoadSuccess(PublicAccountBillBean response, boolean isRefresh) {
        rvBillDay.refreshComplete();
    }

    @Override
    public void onError(int code, String message) {
        rvBillDay.refreshComplete();
    }


    /**
     * Called on creation, on pull-down, after a delete and on each subscribed event.
     */
    protected abstract void refreshData();

    @Override
    public void onPullDown() {
        refreshData();
    }

    /**
     * Called only from onPullUp while the presenter still has pages.
     */
    protected abstract void loadDataMore();

    @Override
    public void onPullUp() {
        // Once presenter.isEnd() is true, a pull-up does nothing.
        if (!presenter.isEnd()) {
            loadDataMore();
        }
    }

    @Override
    public void onLoadBillDaySuc(PublicAccountBillBean response, boolean isRefresh) {
        rvBillDay.refreshComplete();
        // isRefresh true replaces the adapter data; false appends the next page to it.
        if (isRefresh) {
            billAdapter.setDatas(response);
        } else {
            billAdapter.addDatas(response);
        }
    }

    @Override
    public void onLoadBillMonthSuc(PublicAccountBillBean response, boolean isRefresh) {
        rvBillDay.refreshComplete();
        if (isRefresh) {
            billAdapter.setDatas(response);
        } else {
            billAdapter.addDatas(response);
        }
        // A null response keeps the previous titleMonth, but setCurrentTitle still runs, so the
        // title is redrawn either way.
        if (response != null) {
            titleMonth = response.getTitle();
        }
        setCurrentTitle();
    }

    @Override
    public void onLoadBillAllSuc(PublicAccountBillBean response, boolean isRefresh) {
        rvBillDay.refreshComplete();
        if (isRefresh) {
            billAdapter.setDatas(response);
        } else {
            billAdapter.addDatas(response);
        }
    }

    private SwipeMenuCreator swipeMenuCreator = new SwipeMenuCreator() {

        @Override
        public void onCreateMenu(SwipeMenu swipeLeftMenu, SwipeMenu swipeRightMenu, int viewType) {
            // 80dp is converted to pixels for the button width, and the height fills the row.
            int width = ScreenUtils.dp2px(80);
            int height = ViewGroup.LayoutParams.MATCH_PARENT;
            int textSize = 16;

            // Only rows of VIEW_TYPE_ITEM get a menu, so other row types get no menu items.
            if (viewType == PublicAccountBillAdapter.VIEW_TYPE_ITEM) {
                SwipeMenuItem editItem = new SwipeMenuItem(PublicAccountBillActivity.this)
                        .setBackgroundColor(getResources().getColor(R.color.color_edit))
                        .setText("编辑")
                        .setTextColor(Color.WHITE)
                        .setTextSize(textSize)
                        .setWidth(width)
                        .setHeight(height);
                SwipeMenuItem deleteItem = new SwipeMenuItem(PublicAccountBillActivity.this)
                        .setBackgroundColor(getResources().getColor(R.color.color_delete))
                        .setText("删除")
                        .setTextColor(Color.WHITE)
                        .setTextSize(textSize)
                        .setWidth(width)
                        .setHeight(height);
                // The right menu holds the delete item at index 0, which the click listener
                // matches with menuPosition == 0.
                swipeRightMenu.addMenuItem(deleteItem);
            }
        }
    };

    @Override
    public void onDeleteBillSuc() {
        // After the toast the whole list reloads rather than the row being removed locally.
        XMToast.makeText("已删除", 0).show();
        refreshData();
    }

    private OnSwipeMenuItemClickListener menuItemClickListener = new OnSwipeMenuItemClickListener() {
        @Override
        public void onItemClick(Closeable closeable, final int adapterPosition, int menuPosition, int direction) {
            // The menu closes before any action, so the row is back in place when the dialog
            // appears.
            closeable.smoothCloseMenu();
            // -1: right-side menu, 1: left-side menu
            if (direction == -1) {
                if (menuPosition == 0) {
                    final CommonAlertDialog dialog = new CommonAlertDialog(context);
                    dialog.setMessage("确认删除?");
                    dialog.setNegativeButton("取消",new View.OnClickListener(){
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
                    dialog.setPositiveButton("确认",new View.OnClickListener(){
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                            // The row at adapterPosition is cast to ContentBean, which relies on
                            // the menu existing only on VIEW_TYPE_ITEM rows. Deletion runs only
                            // after the user confirms.
                            presenter.deleteBill(((PublicAccountBillBean.ListBean.ContentBean) billAdapter.getDatas().get(adapterPosition)).getBillId());
                        }
                    });
                    dialog.show();

                }
            } else if (direction == 1) {
                Toast.makeText(context, "list第" + adapterPosition + "; 左侧菜单第" + menuPosition, Toast.LENGTH_SHORT).show();
            }
        }
    };

    @Subscribe
    public void onEvent(PublicRecordEvent event) {
        refreshData();
    }

    @Subscribe
    public void onEvent(PublicDeclareSucEvent event) {
        refreshData();
    }

    @Subscribe
    public void onEvent(PublicRepaySucEvent event) {
        refreshData();
    }
}
