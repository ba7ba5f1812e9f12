/*
 * Shows the user's companies in a pull-to-refresh swipe list. The list is loaded through
 * CompanyPresenter when the screen is created and again whenever a CompanyChangeEvent arrives on
 * the EventBus. The presenter answers through onLoadSuccess or onError, and both end the refresh
 * indicator; a successful response is handed whole to CompanyAdapter, which turns it into rows.
 * The title bar's right button and the adapter's empty-state row dispatch the same apply route
 * held in APPLY_COMPANY_LINK. EventBus registration happens in onCreate after the first load
 * request and is undone in onDestroy.
 */
package com.jalrodex.gongwubao.partmine.company;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.jalrodex.common.activity.BaseMvpActivity;
import com.jalrodex.common.route.UriDispatcher;
import com.jalrodex.common.util.ScreenUtils;
import com.jalrodex.common.widget.CommonAlertDialog;
import com.jalrodex.common.widget.ptr.PtrSlidRecyclerView;
import com.jalrodex.gongwubao.R;
import com.jalrodex.gongwubao.util.event.CompanyChangeEvent;
import com.yanzhenjie.recyclerview.swipe.Closeable;
import com.yanzhenjie.recyclerview.swipe.OnSwipeMenuItemClickListener;
import com.yanzhenjie.recyclerview.swipe.SwipeMenu;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItem;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class CompanyActivity extends BaseMvpActivity<ICompanyView, CompanyPresenter> implements ICompanyView, PtrSlidRecyclerView.OnRefreshListener {

    private PtrSlidRecyclerView rvList;

    /**
     * Holds the activity itself so the anonymous listeners below can pass it to UriDispatcher and
     * to dialogs without qualifying this.
     */
    private Context context;

    /**
     * Route dispatched by the title bar button and also handed to the adapter, so the empty-state
     * row opens the same apply screen.
     */
    private static String APPLY_COMPANY_LINK = "jalrodex://companyApplyInfo";
    private CompanyAdapter companyAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_company;
    }

    @NonNull
    @Override
    public CompanyPresenter createPresenter() {
        return new CompanyPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        initView();
        refreshData();
        // While registered, a CompanyChangeEvent posted elsewhere triggers refreshData here;
        // CompanyApplyDetailActivity posts one after an application is withdrawn.
        EventBus.getDefault().register(this);
    }

    private void refreshData() {
        presenter.loadData();
    }

    private void initView() {
        setTitle("我的公司");
        titleBar.setRightText("添加公司");
        titleBar.setRightListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //添加公司
                UriDispatcher.getInstance().dispatch(context, APPLY_COMPANY_LINK);
            }
        });
        rvList = (PtrSlidRecyclerView) findViewById(R.id.rv_list);
        rvList.setMode(PtrSlidRecyclerView.Mode.NONE);
        rvList.setRefreshListener(this);
        rvList.setLayoutManager(new LinearLayoutManager(this));
        // The link must be set before the first setDatas call, because the adapter copies it into
        // its empty-state item at that moment rather than reading the field later.
        companyAdapter = new CompanyAdapter(this);
        companyAdapter.setApplyCompanyLink(APPLY_COMPANY_LINK);
        rvList.setAdapter(companyAdapter);
        // Long-press dragging and swipe-to-dismiss are both turned off, so a sideways swipe only
        // reveals the swipe menu and never reorders or removes a row.
        rvList.getSwipeMenuRecyclerView().setLongPressDragEnabled(false);
        rvList.getSwipeMenuRecyclerView().setItemViewSwipeEnabled(false);
        rvList.getSwipeMenuRecyclerView().setSwipeMenuCreator(swipeMenuCreator);
        rvList.getSwipeMenuRecyclerView().setItemAnimator(new DefaultItemAnimator());
        rvList.getSwipeMenuRecyclerView().setSwipeMenuItemClickListener(menuItemClickListener);
    }

    /**
     * Called per view type; header and empty-state rows fail the type check, so only company rows
     * reach the menu-building branch. The width is 80dp converted to pixels and the height fills
     * the row.
     */
    private SwipeMenuCreator swipeMenuCreator = new SwipeMenuCreator() {
        @Override
        public void onCreateMenu(SwipeMenu swipeLeftMenu, SwipeMenu swipeRightMenu, int viewType) {
            int width = ScreenUtils.dp2px(80);
            int height = ViewGroup.LayoutParams.MATCH_PARENT;
            int textSize = 16;

            if (viewType == CompanyAdapter.VIEW_TYPE_ITEM) {
                // the item is built but not added to either menu
                SwipeMenuItem deleteItem = new SwipeMenuItem(CompanyActivity.this.context).setBackgroundColor(getResources().getColor(R.color.color_delete))
                        .setText("删除")
                        .setTextColor(Color.WHITE)
                        .setTextSize(textSize)
                        .setWidth(width)
                        .setHeight(height);
            }
        }
    };

    /**
     * The menu is closed first so the row slides back whichever button was tapped. With direction
     * -1 and menuPosition 0, the first button of the right-side menu builds the delete
     * confirmation dialog.
     */
    private OnSwipeMenuItemClickListener menuItemClickListener = new OnSwipeMenuItemClickListener() {
        @Override
        public void onItemClick(Closeable closeable, int adapterPosition, int menuPosition, int direction) {
            closeable.smoothCloseMenu();
            // -1: right-side menu, 1: left-side menu
            if (direction == -1) {
                if (menuPosition == 0) {
                    final CommonAlertDialog dialog = new CommonAlertDialog(context);
                    dialog.setMessage("确认删除该账本?");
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
                        }
                    });
                }
            } else if (direction == 1) {
                Toast.makeText(CompanyActivity.this.context,
                        "list第" + adapterPosition + "; 左侧菜单第" + menuPosition, Toast.LENGTH_SHORT).show();
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * haveMore is ignored: each response replaces the whole list instead of appending to it.
     */
    @Override
    public void onLoadSuccess(CompanyBean response, boolean haveMore) {
        rvList.refreshComplete();
        companyAdapter.setDatas(response);
    }

    /**
     * Only the refresh indicator is stopped, so the rows from the last successful load stay on
     * screen.
     */
    @Override
    public void onError(int errorCode, String errorMsg) {
        rvList.refreshComplete();
    }

    @Override
    public void onPullDown() {
        refreshData();
    }

    /**
     * Left empty because each load replaces the whole list, so there is no further page to fetch.
     */
    @Override
    public void onPullUp() {

    }

    /**
     * Reloads the list from the server instead of reading anything from the event, which carries
     * no data here.
     */
    @Subscribe
    public void onEvent(CompanyChangeEvent event) {
        refreshData();
    }
}
