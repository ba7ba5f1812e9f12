/*
 * Shows the locally stored draft bills as a swipeable list. On create it asks DraftPresenter to
 * load the draft, and the presenter hands the parsed DraftBean back through onLoadDraftSuc, which
 * feeds DraftAdapter and keeps the same bean in a field. Swiping an entry row reveals edit and
 * delete items: edit opens the entry's link, while delete recalculates the totals in that kept
 * bean, saves it through DraftUtil as JSON and posts DraftBillChangeEvent. The activity is
 * subscribed to that event from onCreate to onDestroy, so its own deletes and events posted
 * elsewhere both reload the list. The sync button in the adapter's top row goes to the presenter,
 * and a successful sync reloads as well.
 */
package com.jalrodex.gongwubao.main.tabprivate.draft;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.google.gson.Gson;
import com.jalrodex.common.activity.BaseMvpActivity;
import com.jalrodex.common.route.UriDispatcher;
import com.jalrodex.common.util.ScreenUtils;
import com.jalrodex.common.util.XMToast;
import com.jalrodex.common.widget.CommonAlertDialog;
import com.jalrodex.common.widget.ptr.PtrSlidRecyclerView;
import com.jalrodex.gongwubao.R;
import com.jalrodex.gongwubao.util.draft.DraftUtil;
import com.jalrodex.gongwubao.util.event.DraftBillChangeEvent;
import com.yanzhenjie.recyclerview.swipe.Closeable;
import com.yanzhenjie.recyclerview.swipe.OnSwipeMenuItemClickListener;
import com.yanzhenjie.recyclerview.swipe.SwipeMenu;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItem;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import java.text.DecimalFormat;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

//进入草稿界面
public class DraftActivity extends BaseMvpActivity<IDraftView, DraftPresenter> implements IDraftView {

    private Context context;
    private PtrSlidRecyclerView prvDraft;
    private DraftAdapter draftAdapter;

    private SwipeMenuCreator swipeMenuCreator;
    private OnSwipeMenuItemClickListener menuItemClickListener;

    private DraftAdapter.OnClickChildListener onClickChildListener;
    /**
     * The bean last delivered by onLoadDraftSuc; it stays null until the first load. It is the
     * same object the adapter sorted while flattening, so the group and entry indexes walked in
     * clickDel follow the displayed order.
     */
    private DraftBean draftBean;

    /**
     * Pattern for totals written back after a delete: at least one integer digit and exactly two
     * decimals, so 70 becomes "70.00" and 0.5 becomes "0.50".
     */
    private  final String DECIMAL_FORMAT = "######0.00";

    @Override
    protected int getLayoutId() {
        return R.layout.activity_draft;
    }

    @NonNull
    @Override
    public DraftPresenter createPresenter() {
        return new DraftPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        context = this;
        initView();
        refreshData();

        // Registered here and removed in onDestroy; while registered, every DraftBillChangeEvent
        // reloads the draft, including the one clickDel posts.
        EventBus.getDefault().register(this);
    }

    private void refreshData() {
        presenter.loadDraft();
    }

    private void initView() {
        setTitle("草稿");
        titleBar.setRightImage(R.drawable.ic_add);
        titleBar.setRightListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The add button opens the personal-write route through UriDispatcher, the same
                // route the adapter's empty placeholder row opens.
                UriDispatcher.getInstance().dispatch(context, "jalrodex://personalWrite");
            }
        });

        // Receives taps on the sync button in DraftAdapter's top row and hands them to the
        // presenter; the outcome returns through onSynchroniseDraftSuc or onError.
        onClickChildListener = new DraftAdapter.OnClickChildListener() {
            @Override
            public void onClickSynchronise() {
                presenter.synchroniseDraft();
            }
        };

        prvDraft = (PtrSlidRecyclerView) findViewById(R.id.prv_draft);

        prvDraft.setMode(PtrSlidRecyclerView.Mode.NONE);
        LinearLayoutManager llMgr = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        prvDraft.setLayoutManager(llMgr);

        // The adapter keeps its own flattened row list, and the positions reported by the swipe
        // handlers are used as indexes into it through getDatas().
        draftAdapter = new DraftAdapter(this);
        draftAdapter.setOnClickChildListener(onClickChildListener);
        prvDraft.setAdapter(draftAdapter);

        swipeMenuCreator = new SwipeMenuCreator() {

            @Override
            public void onCreateMenu(SwipeMenu swipeLeftMenu, SwipeMenu swipeRightMenu, int viewType) {
                // Each menu button is 80dp wide, converted to pixels for the current screen
                // density.
                int width = ScreenUtils.dp2px(80);
                int height = ViewGroup.LayoutParams.MATCH_PARENT;
                // Only entry rows get menu items; the summary, placeholder and date rows leave
                // both menus empty, so nothing is revealed on them.
                if (viewType == DraftAdapter.VIEW_TYPE_ITEM) {
                    // 1. MATCH_PARENT 自适应高度，保持和Item一样高;
                    // 2. 指定具体的高，比如80;
                    // 3. WRAP_CONTENT，自身高度，不推荐;
                    // 添加右侧的，如果不添加，则右侧不会出现菜单。
                    SwipeMenuItem editItem = new SwipeMenuItem(context)
                            .setBackgroundColor(getResources().getColor(R.color.color_edit))
                            .setText("编辑") // 文字。
                            .setTextColor(Color.WHITE) // 文字颜色。
                            .setTextSize(16) // 文字大小。
                            .setWidth(width) // 宽
                            .setHeight(height); // 高
                    SwipeMenuItem deleteItem = new SwipeMenuItem(context)
                            .setBackgroundColor(getResources().getColor(R.color.color_delete))
                            .setText("删除") // 文字
                            .setTextColor(Color.WHITE) // 文字颜色。
                            .setTextSize(16) // 文字大小。
                            .setWidth(width) // 宽
                            .setHeight(height); // 高

                    // Order matters: edit lands at menu position 0 and delete at position 1, which
                    // are the values menuItemClickListener tests.
                    swipeRightMenu.addMenuItem(editItem);
                    swipeRightMenu.addMenuItem(deleteItem);
                }
            }
        };

        menuItemClickListener = new OnSwipeMenuItemClickListener() {
            @Override
            public void onItemClick(Closeable closeable, final int adapterPosition, int menuPosition, int direction) {
                // The opened menu is closed before acting, so the row slides back whichever item
                // was tapped.
                closeable.smoothCloseMenu();
                if (direction == SwipeMenuRecyclerView.RIGHT_DIRECTION) {
                    // Delete goes through a confirmation dialog; clickDel runs only from its
                    // confirm button, and cancel just dismisses the dialog.
                    if (menuPosition == 1) {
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
                                // adapterPosition is final and captured by this listener, so
                                // clickDel acts on the position reported when the menu item was
                                // tapped.
                                clickDel(adapterPosition);
                            }
                        });
                    } else if (menuPosition == 0) {
                        clickEdit(adapterPosition);
                    }
                } else if (direction == SwipeMenuRecyclerView.LEFT_DIRECTION) {
                    Toast.makeText(context, "list第" + adapterPosition + "; 左侧菜单第" + menuPosition, Toast.LENGTH_SHORT).show();
                }

            }
        };

        // Drag sorting and swipe-to-delete are both turned off, so a swipe only opens the menu
        // built by swipeMenuCreator and removals go through clickDel.
        prvDraft.getSwipeMenuRecyclerView().setLongPressDragEnabled(false); // 拖拽排序
        prvDraft.getSwipeMenuRecyclerView().setItemViewSwipeEnabled(false); // 滑动删除

        prvDraft.getSwipeMenuRecyclerView().setSwipeMenuCreator(swipeMenuCreator);
        prvDraft.getSwipeMenuRecyclerView().setItemAnimator(new DefaultItemAnimator());

        prvDraft.getSwipeMenuRecyclerView().setSwipeMenuItemClickListener(menuItemClickListener);
    }

    @Override
    public void onLoadSuccess(Object response, boolean fromCache) {

    }

    @Override
    public void onError(int code, String message) {

    }

    @Override
    public void onLoadDraftSuc(DraftBean response) {
        // The adapter sorts the response's list in place while flattening it, and the same object
        // is kept for clickDel, so both see one order. A null response gives a zero summary and
        // the empty placeholder row.
        draftAdapter.setData(response);
        draftBean = response;
    }

    @Override
    public void onSynchroniseDraftSuc() {
        // By this point the presenter has already written an empty draft, so the reload shows zero
        // totals and the placeholder row.
        XMToast.makeText("已同步并清空草稿", 1).show();
        refreshData();
    }

    /**
     * 点击编辑按钮
     *
     * @param position
     */
    private void clickEdit(int position) {
        // position indexes the adapter's flattened list and could land on a summary, placeholder
        // or date row; only entry rows carry a link to open.
        Object obj = draftAdapter.getDatas().get(position);
        if (obj instanceof DraftBean.ListBean.ContentBean) {
            DraftBean.ListBean.ContentBean contentBean = (DraftBean.ListBean.ContentBean) obj;
            String link = contentBean.getLink();
            UriDispatcher.getInstance().dispatch(context, link);
        }

    }

    /**
     * 点击删除按钮
     *
     * @param position
     */
    private void clickDel(int position) {
        // Non-entry rows are ignored. For an entry, the bean kept from the last load is changed in
        // place and saved; the list itself is rebuilt only when the posted event triggers
        // loadDraft.
        Object obj = draftAdapter.getDatas().get(position);
        if (obj instanceof DraftBean.ListBean.ContentBean) {
            DecimalFormat decimalFormat = new DecimalFormat(DECIMAL_FORMAT);
            // Totals are stored as strings, and a non-numeric value makes Double.valueOf throw
            // NumberFormatException. draftBean is non-null here because entry rows only come from
            // a non-null loaded bean.
            Double summaryIncome = Double.valueOf(draftBean.getSummary().getIncome());
            Double summaryOutcome = Double.valueOf(draftBean.getSummary().getOutgo());
            for (int i = 0; i < draftBean.getList().size(); i++) {
                DraftBean.ListBean.HeadBean headBean = draftBean.getList().get(i).getHead();
                Double headIncome = Double.valueOf(headBean.getIncome());
                Double headOutcome = Double.valueOf(headBean.getOutgo());
                for (int j = 0; j < headBean.getContentList().size(); j++) {
                    DraftBean.ListBean.ContentBean contentBean = headBean.getContentList().get(j);
                    // Entries are matched by bill id rather than by object, so the entry removed
                    // is the first one with that id in sorted order.
                    if(TextUtils.equals(contentBean.getBillId(), ((DraftBean.ListBean.ContentBean) obj).getBillId())){
                        //如果是收入，则减去对应的收入，如果是支出， 减去对应的支出
                        if(TextUtils.equals(contentBean.getType(), "1")){
                            // Type "1" counts as income and any other type as outgo. Example:
                            // income "100.00" and outgo "40.00"; deleting a type "1" entry of "30"
                            // gives income "70.00", outgo "40.00" and balance "30.00".
                            summaryIncome = summaryIncome - Double.valueOf(contentBean.getAmount());
                        }else{
                            summaryOutcome = summaryOutcome - Double.valueOf(contentBean.getAmount());
                        }
                        draftBean.getSummary().setIncome(decimalFormat.format(summaryIncome));
                        draftBean.getSummary().setOutgo(decimalFormat.format(summaryOutcome));
                        draftBean.getSummary().setBalance(decimalFormat.format(summaryIncome - summaryOutcome));

                        //如果只有一条数据。 则移除整条数据。否则只移除这一天的对应的一条数据
                        if(headBean.getContentList().size() == 1){
                            // When the whole group is dropped, its head totals need no update
                            // because the head goes with it; only the other branch adjusts them.
                            draftBean.getList().remove(i);

                        }else{
                            headBean.getContentList().remove(j);
                            if(TextUtils.equals(contentBean.getType(), "1")){
                                headIncome = headIncome - Double.valueOf(contentBean.getAmount());
                            }else{
                                headOutcome = headOutcome - Double.valueOf(contentBean.getAmount());
                            }
                            headBean.setIncome(decimalFormat.format(headIncome));
                            headBean.setOutgo(decimalFormat.format(headOutcome));
                            headBean.setBalance(decimalFormat.format(headIncome - headOutcome));
                        }

                        // The whole bean is written back as JSON before the event is posted,
                        // because the reload it triggers reads from DraftUtil and not from this
                        // field.
                        DraftUtil.getInstance().setLocalPrivateBill(new Gson().toJson(draftBean));
                        EventBus.getDefault().post(new DraftBillChangeEvent());
                        break;
                    }

                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Matches the register call in onCreate, so events stop reaching the activity once it is
        // destroyed.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Reloads from the stored JSON instead of reusing the in-memory bean, so changes saved by
     * clickDel and by other screens show up the same way.
     */
    @Subscribe
    public void onEvent(DraftBillChangeEvent event) {
        presenter.loadDraft();
    }

}
