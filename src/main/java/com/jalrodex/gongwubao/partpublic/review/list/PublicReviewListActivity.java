/*
 * Base screen for a two-tab review list, unchecked (status "1") and checked (any other status; the
 * tabs set "2"), whose subclasses choose the endpoint and the default title. The field type names
 * the current tab: refreshData and loadDataMore read it when building a request, and the presenter
 * routes each result to onLoadUnCheckedSuc or onLoadCheckedSuc by the status it was sent with.
 * Each tab's responses are cached in its own field, and only the current tab's cache is shown.
 * Pull-down reloads the current tab, pull-up pages it until the presenter reports its end, and
 * EventBus events trigger reloads.
 */
package com.jalrodex.gongwubao.partpublic.review.list;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.jalrodex.common.activity.BaseMvpActivity;
import com.jalrodex.common.widget.PtrRecyclerView;
import com.jalrodex.gongwubao.R;
import com.jalrodex.gongwubao.util.event.PublicBudgetCloseEvent;
import com.jalrodex.gongwubao.util.event.PublicBudgetSucEvent;
import com.jalrodex.gongwubao.util.event.PublicRepaySucEvent;
import com.jalrodex.gongwubao.util.event.PublicReviewDetailChangeEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public abstract class PublicReviewListActivity
        extends BaseMvpActivity<IPublicReviewListView, PublicReviewListPresenter>
        implements IPublicReviewListView, PtrRecyclerView.OnRefreshListener, View.OnClickListener {

    private PtrRecyclerView rvList;
    private PublicReviewListAdapter listAdapter;
    /**
     * Cached responses per tab: a refresh replaces them and a next page appends to their lists, so
     * they hold every row loaded so far.
     */
    private PublicReviewListBean listBeanUnchecked, listBeanChecked;
    private FrameLayout flUnChecked;
    private TextView tvUnChecked;
    private View viewUnCheckedBottom;
    private FrameLayout flChecked;
    private TextView tvChecked;
    private View viewCheckedBottom;
    protected String type;
    protected String currentTitle;
    protected Context context;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_public_review_list;
    }

    @NonNull
    @Override
    public PublicReviewListPresenter createPresenter() {
        return new PublicReviewListPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        // The status query parameter picks the opening tab, and "1" is used when it is absent or
        // empty; type must be set before initView, whose refreshCheckStatus reads it.
        String tempType = getQueryParameter("status");
        if (TextUtils.isEmpty(tempType)) {
            type = "1";
        } else {
            type = tempType;
        }
        initView();
        refreshCheckStatus();
        refreshData();
        EventBus.getDefault().register(this);
    }

    private void initView() {
        // 设置标题
        setCurrentTitle();

        flUnChecked = (FrameLayout) findViewById(R.id.fl_unchecked);
        flUnChecked.setOnClickListener(this);
        tvUnChecked = (TextView) findViewById(R.id.tv_unchecked);
        viewUnCheckedBottom = findViewById(R.id.view_bottom_unchecked);
        flChecked = (FrameLayout) findViewById(R.id.fl_checked);
        flChecked.setOnClickListener(this);
        tvChecked = (TextView) findViewById(R.id.tv_checked);
        viewCheckedBottom = findViewById(R.id.view_bottom_checked);
        // 刷新选中状态
        refreshCheckStatus();

        rvList = (PtrRecyclerView) findViewById(R.id.rv_list);
        rvList.setLayoutManager(new LinearLayoutManager(this));
        rvList.setRefreshListener(this);
        listAdapter = new PublicReviewListAdapter(this);
        rvList.setAdapter(listAdapter);
    }

    private void refreshCheckStatus() {
        // Any type other than "1" highlights the checked tab, so an unknown status from the query
        // parameter also shows as checked.
        if (TextUtils.equals(type, "1")) {
            tvUnChecked.setTextColor(getResources().getColor(R.color.color_text_yellow));
            tvChecked.setTextColor(getResources().getColor(R.color.color_common_text));
            viewUnCheckedBottom.setVisibility(View.VISIBLE);
            viewCheckedBottom.setVisibility(View.GONE);
        } else {
            tvUnChecked.setTextColor(getResources().getColor(R.color.color_common_text));
            tvChecked.setTextColor(getResources().getColor(R.color.color_text_yellow));
            viewUnCheckedBottom.setVisibility(View.GONE);
            viewCheckedBottom.setVisibility(View.VISIBLE);
        }
    }

    protected abstract void setCurrentTitle();

    protected abstract void refreshData();

    protected abstract void loadDataMore();

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onLoadSuccess(PublicReviewListBean response, boolean isRefresh) {
        rvList.refreshComplete();
    }

    @Override
    public void onError(int code, String message) {
        rvList.refreshComplete();
    }

    @Override
    public void onPullDown() {
        refreshData();
    }

    @Override
    public void onPullUp() {
        // isEnd stays false for a status with no recorded response, so paging is allowed until a
        // response reports the end.
        if (!presenter.isEnd(type)) {
            loadDataMore();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fl_unchecked:
                if (!TextUtils.equals(type, "1")) {
                    type = "1";
                    refreshCheckStatus();
                    // Switching tabs reuses the cached list when it has rows and asks the server
                    // only when the cache is missing or empty; tapping the current tab does
                    // nothing.
                    if (listBeanUnchecked == null || listBeanUnchecked.getList() == null || listBeanUnchecked.getList().size() == 0) {
                        refreshData();
                    } else {
                        listAdapter.setDatas(listBeanUnchecked);
                    }
                }
                break;
            case R.id.fl_checked:
                if (!TextUtils.equals(type, "2")) {
                    type = "2";
                    refreshCheckStatus();
                    if (listBeanChecked == null || listBeanChecked.getList() == null || listBeanChecked.getList().size() == 0) {
                        refreshData();
                    } else {
                        listAdapter.setDatas(listBeanChecked);
                    }
                }
                break;
            default:
                break;
        }
    }

    @Subscribe
    public void onEvent(PublicReviewDetailChangeEvent event) {
        // Reload both tabs, then restore the current one
        if (TextUtils.equals(type, "1")) {
            // This works because refreshData reads type when it builds each request: with type "1"
            // the calls send status 1 and then status 2, and each result reaches its own tab
            // because the presenter routes by the status it sent.
            refreshData();
            type = "2";
            refreshData();
            type = "1";
        } else {
            refreshData();
            type = "1";
            refreshData();
            type = "2";
        }
    }

    @Override
    public void onLoadUnCheckedSuc(PublicReviewListBean response, boolean isRefresh) {
        // The pull indicator is stopped first, whether or not the response is usable.
        rvList.refreshComplete();
        if (response != null) {
            if (isRefresh) {
                listBeanUnchecked = response;
            } else {
                // Appending assumes an earlier refresh of this tab stored listBeanUnchecked; the
                // cached list grows, and setDatas below recopies all of it into the adapter.
                listBeanUnchecked.getList().addAll(response.getList());
            }
            // A non-empty title from the server replaces the subclass title, whichever tab the
            // response belongs to.
            if (!TextUtils.isEmpty(response.getTitle())) {
                currentTitle = response.getTitle();
                setTitle(currentTitle);
            }
        }
        // A response for the other tab is cached but not shown, so a background reload does not
        // swap the visible list.
        if (TextUtils.equals(type, "1")) {
            listAdapter.setDatas(listBeanUnchecked);
        }
    }

    @Override
    public void onLoadCheckedSuc(PublicReviewListBean response, boolean isRefresh) {
        rvList.refreshComplete();
        if (response != null) {
            if (isRefresh) {
                listBeanChecked = response;
            } else {
                listBeanChecked.getList().addAll(response.getList());
            }
            if (!TextUtils.isEmpty(response.getTitle())) {
                currentTitle = response.getTitle();
                setTitle(currentTitle);
            }
        }
        if (TextUtils.equals(type, "2")) {
            listAdapter.setDatas(listBeanChecked);
        }
    }

    @Subscribe
    public void onEvent(PublicBudgetCloseEvent event) {
        refreshData();
    }

    @Subscribe
    public void onEvent(PublicRepaySucEvent event) {
        refreshData();
    }

    @Subscribe
    public void onEvent(PublicBudgetSucEvent event) {
        refreshData();
    }

}
