/*
 * Shows the user's email address in a list with a swipe-left delete menu, plus a title-bar action
 * that opens the edit screen. On create it builds the views, asks the presenter to load the email
 * and registers with EventBus, so any EmailChangeEvent reloads the list; it unregisters in
 * onDestroy. Each load result goes to the adapter, and the email string is kept in a field for the
 * edit link and the delete request. A confirmed delete calls the presenter, whose success shows a
 * toast and closes the screen.
 */
package com.jalrodex.gongwubao.partmine.email;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.jalrodex.common.activity.BaseMvpActivity;
import com.jalrodex.common.route.UriDispatcher;
import com.jalrodex.common.util.ScreenUtils;
import com.jalrodex.common.util.XMToast;
import com.jalrodex.common.widget.CommonAlertDialog;
import com.jalrodex.common.widget.ptr.PtrSlidRecyclerView;
import com.jalrodex.gongwubao.R;
import com.jalrodex.gongwubao.util.event.EmailChangeEvent;
import com.yanzhenjie.recyclerview.swipe.Closeable;
import com.yanzhenjie.recyclerview.swipe.OnSwipeMenuItemClickListener;
import com.yanzhenjie.recyclerview.swipe.SwipeMenu;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItem;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class EmailActivity extends BaseMvpActivity<IEmailView, EmailPresenter> implements IEmailView, PtrSlidRecyclerView.OnRefreshListener {

    /**
     * The current email is URL-encoded and appended as the "email" query value that
     * EmailAddActivity reads; it is empty when no email has been loaded.
     */
    private static String EMAIL_ADD_LINK = "jalrodex://emailAdd?email=";

    /**
     * Holds the activity itself so the anonymous listeners below can pass it to the dispatcher,
     * the menu items and the dialog.
     */
    private Context context;
    private PtrSlidRecyclerView rvList;
    private EmailAdapter listAdapter;

    /**
     * Last email loaded; null until onLoadEmailSuc receives a non-null response, and kept as is
     * when a later response is null.
     */
    private String email;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_email;
    }

    @NonNull
    @Override
    public EmailPresenter createPresenter() {
        return new EmailPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        initView();
        refreshData();
        // Pairs with the unregister in onDestroy; without that call the default bus would keep a
        // reference to this activity after it ends.
        EventBus.getDefault().register(this);
    }

    private void refreshData() {
        presenter.loadEmail();
    }

    private void initView() {
        setTitle("邮箱");
        titleBar.setRightText("修改");
        titleBar.setRightListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UriDispatcher.getInstance().dispatch(context, EMAIL_ADD_LINK + (email == null ? "" : Uri.encode(email)));
            }
        });
        rvList = (PtrSlidRecyclerView) findViewById(R.id.rv_list);
        rvList.setMode(PtrSlidRecyclerView.Mode.NONE);
        rvList.setRefreshListener(this);
        rvList.setLayoutManager(new LinearLayoutManager(this));
        listAdapter = new EmailAdapter(this);
        rvList.setAdapter(listAdapter);
        // Drag and swipe-to-dismiss are off, so a horizontal swipe only opens the menu built by
        // swipeMenuCreator.
        rvList.getSwipeMenuRecyclerView().setLongPressDragEnabled(false);
        rvList.getSwipeMenuRecyclerView().setItemViewSwipeEnabled(false);
        rvList.getSwipeMenuRecyclerView().setSwipeMenuCreator(swipeMenuCreator);
        rvList.getSwipeMenuRecyclerView().setItemAnimator(new DefaultItemAnimator());
        rvList.getSwipeMenuRecyclerView().setSwipeMenuItemClickListener(menuItemClickListener);
    }

    /**
     * Only rows of VIEW_TYPE_ITEM get a menu: one right-side delete item, 80dp converted to pixels
     * wide and as tall as the row. The header row gets none.
     */
    private SwipeMenuCreator swipeMenuCreator = new SwipeMenuCreator() {

        @Override
        public void onCreateMenu(SwipeMenu swipeLeftMenu, SwipeMenu swipeRightMenu, int viewType) {
            int width = ScreenUtils.dp2px(80);
            int height = ViewGroup.LayoutParams.MATCH_PARENT;
            int textSize = 16;
            if (viewType == EmailAdapter.VIEW_TYPE_ITEM) {
                SwipeMenuItem deleteItem = new SwipeMenuItem(context)
                        .setBackgroundColor(getResources().getColor(R.color.color_delete))
                        .setText("删除")
                        .setTextColor(Color.WHITE)
                        .setTextSize(textSize)
                        .setWidth(width)
                        .setHeight(height);
                swipeRightMenu.addMenuItem(deleteItem);
            }
        }
    };

    private OnSwipeMenuItemClickListener menuItemClickListener = new OnSwipeMenuItemClickListener() {
        @Override
        public void onItemClick(Closeable closeable, int adapterPosition, int menuPosition, int direction) {
            closeable.smoothCloseMenu();
            // 1: left menu, -1: right menu
            if (direction == 1) {
                Log.i("email", "list第" + adapterPosition + "; 左侧菜单第" + menuPosition);
            } else if (direction == -1) {
                Log.i("email", "list第" + adapterPosition + "; 右侧菜单第" + menuPosition);
                // Position 0 is the only right-side item, the delete button. The left menu never
                // gets items, so direction 1 only logs.
                if (menuPosition == 0) {
                    CommonAlertDialog dialog = new CommonAlertDialog(context);
                    dialog.setMessage("确认删除邮箱?");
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
                            // Sends the email kept from the last load, not the row at
                            // adapterPosition; the adapter holds at most one email row.
                            presenter.deleteEmail(email);
                        }
                    });
                    dialog.show();
                }
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onLoadSuccess(EmailBean response, boolean isRefresh) {
        // Only stops the refresh indicator; the list itself is filled through onLoadEmailSuc.
        rvList.refreshComplete();
    }

    @Override
    public void onError(int code, String msg) {
        rvList.refreshComplete();
    }

    @Override
    public void onPullDown() {
        refreshData();
    }

    @Override
    public void onPullUp() {

    }

    /**
     * EmailAddActivity posts this event after a successful add or edit, so the list reloads when
     * the user comes back.
     */
    @Subscribe
    public void onEvent(EmailChangeEvent event) {
        refreshData();
    }

    @Override
    public void onLoadEmailSuc(EmailBean response) {
        if (response != null) {
            email = response.getEmail();
        }
        // A null response is still passed on, and the adapter then clears the list.
        listAdapter.setDatas(response);
    }

    @Override
    public void onDeleteEmailSuc() {
        XMToast.makeText("已删除", 0).show();
        finish();
    }
}
