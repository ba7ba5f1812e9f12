/*
 * Shows the list of flows for one book and lets the user pick one, set a default, add, edit or
 * delete. On create it reads bookId from the launching URI, builds a swipe-menu list backed by
 * PublicProcessListAdapter, asks PublicProcessListPresenter to load, and registers with EventBus.
 * The presenter answers through onLoadSuccess, onSetDefaultSuc, onDeleteSuc or onError. A
 * successful default change or delete, and each PublicProcessNewEvent received, reloads the whole
 * list. Picking a row posts a PublicProcessSelectedEvent with the flow id and name and closes the
 * screen, so the choice travels by event rather than as an activity result.
 */
package com.jalrodex.gongwubao.partpublic.process;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.view.ViewGroup;

import com.jalrodex.common.activity.BaseMvpActivity;
import com.jalrodex.common.route.UriDispatcher;
import com.jalrodex.common.util.ScreenUtils;
import com.jalrodex.common.util.XMToast;
import com.jalrodex.common.widget.CommonAlertDialog;
import com.jalrodex.common.widget.ptr.PtrSlidRecyclerView;
import com.jalrodex.gongwubao.R;
import com.jalrodex.gongwubao.util.event.PublicProcessNewEvent;
import com.jalrodex.gongwubao.util.event.PublicProcessSelectedEvent;
import com.yanzhenjie.recyclerview.swipe.Closeable;
import com.yanzhenjie.recyclerview.swipe.OnSwipeMenuItemClickListener;
import com.yanzhenjie.recyclerview.swipe.SwipeMenu;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItem;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Function:还款流程列表
 */
public class PublicProcessListActivity extends BaseMvpActivity<IPublicProcessListView,PublicProcessListPresenter>
        implements IPublicProcessListView {

    /**
     * Both are set once in initView; the swipe-menu listener uses listAdapter to turn a row
     * position back into a flow id.
     */
    private PtrSlidRecyclerView rvProcess;
    private PublicProcessListAdapter listAdapter;
    private Context context;
    /**
     * Stays null when reading the query parameter throws; the presenter then sends no bookId at
     * all.
     */
    private String bookId;
    /*****************************Activity Start***************************************/
    @Override
    protected int getLayoutId() {
        return R.layout.activity_public_process_list;
    }

    @NonNull
    @Override
    public PublicProcessListPresenter createPresenter() {
        return new PublicProcessListPresenter();
    }

    /**
     * Order matters: initView must create listAdapter before refreshData, because the load result
     * is written into it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        // A failed read is only logged, so the screen still opens and loads with no bookId
        // parameter.
        try {
            bookId = getQueryParameter("bookId");
        } catch (Exception e) {
            e.printStackTrace();
        }
        initView();
        refreshData();
        //注册事件，刷新列表页数据
        EventBus.getDefault().register(this);
    }

    /**
     * Always a full reload: loadData reports isRefresh true, so onLoadSuccess replaces the rows
     * instead of appending.
     */
    private void refreshData() {
        //刷新数据
        presenter.loadData(bookId);

    }

    private void initView() {
        //title
        setTitle("选择流程");
        titleBar.setRightText("添加");
        // Opens the add screen with this list's bookId; the list is refreshed later by onEvent
        // when a PublicProcessNewEvent arrives.
        titleBar.setRightListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //跳转新增/编辑页
                UriDispatcher.getInstance().dispatch(context, "jalrodex://publicRepayProcessNew?bookId="+bookId);
            }
        });
        rvProcess = (PtrSlidRecyclerView) findViewById(R.id.rv_process);
        rvProcess.setLayoutManager(new LinearLayoutManager(this));
        rvProcess.setMode(PtrSlidRecyclerView.Mode.NONE);
        // Drag reordering and swipe-to-dismiss are off, so a horizontal swipe only reveals the
        // edit/delete menu built by swipeMenuCreator.
        rvProcess.getSwipeMenuRecyclerView().setLongPressDragEnabled(false);
        rvProcess.getSwipeMenuRecyclerView().setItemViewSwipeEnabled(false);
        listAdapter = new PublicProcessListAdapter(this);
        listAdapter.setOnClickChildListener(onClickChildListener);
        rvProcess.setAdapter(listAdapter);
        //swipeMenu
        rvProcess.getSwipeMenuRecyclerView().setSwipeMenuCreator(swipeMenuCreator);
        rvProcess.getSwipeMenuRecyclerView().setItemAnimator(new DefaultItemAnimator());
        rvProcess.getSwipeMenuRecyclerView().setSwipeMenuItemClickListener(menuItemClickListener);
    }

    /**
     * 跳转到编辑
     * @param flowId 流程id
     */
    private void jumpToEdit(String flowId){
        // Uses the same route as adding, but passes flowId instead of bookId.
        UriDispatcher.getInstance().dispatch(context, "jalrodex://publicRepayProcessNew?flowId="+flowId);
    }

    /**
     * 删除流程
     * @param flowId 流程id
     */
    private void deleteFlow(String flowId){
        // The presenter reports back through onDeleteSuc, which reloads the list, or through
        // onError.
        presenter.delete(flowId);
    }

    /**
     * 设置默认
     * @param flowId 流程id
     */
    private void setDefaultFlow(String flowId){
        // Success comes back through onSetDefaultSuc, which reloads the list so the new default is
        // checked.
        presenter.setDefault(flowId);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register in onCreate; without it EventBus would keep a reference to the
        // destroyed activity and still deliver events to it.
        EventBus.getDefault().unregister(this);
    }

    /*****************************Activity End***************************************/
    /*****************************View Start***************************************/

    @Override
    public void onLoadSuccess(PublicProcessListBean response, boolean isRefresh) {
        // True after loadData replaces the rows; false after loadDataMore appends a further page.
        if(isRefresh){
            listAdapter.setDatas(response);
        }else{
            listAdapter.addData(response);
        }
    }

    @Override
    public void onError(int code, String message) {
    }

    /*****************************View End*****************************************/
    /*****************************Listener Start***************************************/

    private PublicProcessListAdapter.OnClickChildListener onClickChildListener = new PublicProcessListAdapter.OnClickChildListener() {
        // The row's checkmark is drawn only from the data, so it shows the change only after
        // onSetDefaultSuc reloads the list.
        @Override
        public void onClickCheck(String flowId) {
            //设置默认
            setDefaultFlow(flowId);
        }

        @Override
        public void onClickEdit(String flowId) {
            //跳转编辑
            jumpToEdit(flowId);
        }

        // The delete request is sent only from the confirm button; cancel just dismisses the
        // dialog.
        @Override
        public void onClickDelete(String flowId) {
            //删除
            final CommonAlertDialog dialog = new CommonAlertDialog(context);
            dialog.setMessage("确认删除该流程?");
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
                    deleteFlow(flowId);
                }
            });
        }

        // The chosen id and name go back through EventBus to any subscriber of
        // PublicProcessSelectedEvent, then this screen closes.
        @Override
        public void onClickItem(String flowId, String flowName) {
            //选择流程
            EventBus.getDefault().post(new PublicProcessSelectedEvent(flowId,flowName));
            finish();
        }
    };

    /**
     * 新增/编辑流程后刷新数据
     * @param event 新增/编辑流程事件
     */
    @Subscribe
    public void onEvent(PublicProcessNewEvent event){
        // An add or edit posts PublicProcessNewEvent; reloading here keeps this list current while
        // the screen stays in the back stack.
        refreshData();
    }

    @Override
    public void onSetDefaultSuc() {
        XMToast.makeText("已更新默认流程", 0).show();
        refreshData();
    }

    @Override
    public void onDeleteSuc() {
        XMToast.makeText("已删除", 0).show();
        refreshData();
    }

    /**
     *  编辑删除按钮
     */
    private SwipeMenuCreator swipeMenuCreator = new SwipeMenuCreator() {
        @Override
        public void onCreateMenu(SwipeMenu swipeLeftMenu, SwipeMenu swipeRightMenu, int viewType) {

            // Each button is 80 dp, converted to pixels for the screen, and as tall as the row.
            int with = ScreenUtils.dp2px(80);
            int height = ViewGroup.LayoutParams.MATCH_PARENT;
            //设置与item同高，实际上是MATCH_PARENT
            SwipeMenuItem editItem = new SwipeMenuItem(context)
                    .setBackgroundColor(getResources().getColor(R.color.color_edit))
                    .setText("编辑")
                    .setTextColor(-1)
                    .setTextSize(16)
                    .setWidth(with).setHeight(height);
            // Text color -1 is the ARGB int 0xFFFFFFFF, opaque white, on both buttons.
            SwipeMenuItem deleteItem = new SwipeMenuItem(context)
                    .setBackgroundColor(getResources().getColor(R.color.color_delete))
                    .setText("删除")
                    .setTextColor(-1)
                    .setTextSize(16)
                    .setWidth(with).setHeight(height);
            // Add order fixes menuPosition: edit is 0 and delete is 1, and menuItemClickListener
            // relies on this.
            swipeRightMenu.addMenuItem(editItem);
            swipeRightMenu.addMenuItem(deleteItem);
        }
    };

    /**
     * Item的Menu点击监听(编辑/删除)
     */
    private OnSwipeMenuItemClickListener menuItemClickListener = new OnSwipeMenuItemClickListener() {
        @Override
        public void onItemClick(Closeable closeable, final int adapterPosition, final int menuPosition,
                                int direction) {
            // The menu is closed first, so the row is back in place before the edit screen opens
            // or the list reloads.
            closeable.smoothCloseMenu();
            //右侧菜单
            if (direction == -1) {
                // Positions follow the add order in swipeMenuCreator: 1 is delete, 0 is edit; any
                // other value does nothing.
                if (menuPosition == 1) {
                    // 删除
                    final CommonAlertDialog dialog = new CommonAlertDialog(context);
                    dialog.setMessage("确认删除?");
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
                            // The flow id is looked up from the adapter's live list at confirm
                            // time, so adapterPosition must still match the row that was swiped.
                            deleteFlow(listAdapter.getDatas().get(adapterPosition).getFlowId());
                        }
                    });


                }else if(menuPosition == 0){
                    //编辑
                    jumpToEdit(listAdapter.getDatas().get(adapterPosition).getFlowId());
                }
            }
        }
    };
    /*****************************Listener End***************************************/

}
