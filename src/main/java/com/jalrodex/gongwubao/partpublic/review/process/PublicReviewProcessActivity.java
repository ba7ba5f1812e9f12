/*
 * Shows the review progress of a budget, income or write-off record and lets the user urge
 * reviewers or add extra approvers. onCreate picks one set of progress, urge and append endpoints
 * from whichever id query parameter is non-empty. It then builds the list and asks the presenter
 * for the first load. Each load result goes to the adapter, reveals the bottom buttons the server
 * names, and stores the book id that later urge and append requests send. Adding approvers opens
 * an approver-list screen, whose selection comes back through an EventBus event and starts the
 * append request; success reloads the list and posts its own event.
 */
package com.jalrodex.gongwubao.partpublic.review.process;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.jalrodex.common.activity.BaseMvpActivity;
import com.jalrodex.common.route.UriDispatcher;
import com.jalrodex.common.util.GsonUtils;
import com.jalrodex.common.util.XMToast;
import com.jalrodex.common.widget.PtrRecyclerView;
import com.jalrodex.gongwubao.R;
import com.jalrodex.gongwubao.util.event.PublicApproverSelectedEvent;
import com.jalrodex.gongwubao.util.event.PublicReviewProcessAppendEvent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import com.jalrodex.gongwubao.partpublic.process.ApproverListData;

/**
 * 审核进度
 */
public class PublicReviewProcessActivity extends BaseMvpActivity<IPublicReviewProcessView, PublicReviewProcessPresenter> implements IPublicReviewProcessView, PtrRecyclerView.OnRefreshListener {

    private PtrRecyclerView rvList;
    private TextView tvUrge;
    private TextView tvAppend;
    private RelativeLayout rlBottom;
    private PublicReviewProcessAdapter processAdapter;
    /**
     * Record ids from the launch query. Normally one is non-empty and decides the endpoints, and
     * all three are passed to every request.
     */
    private String budgetId;
    private String incomeId;
    /**
     * Not read from the launch query. It stays null until the first successful load copies it from
     * the response, so an urge or append before that sends no bookId.
     */
    private String bookId;
    private String writeoffId;
    /**
     * Endpoints chosen in onCreate; all three stay null if none of the three ids is present.
     */
    private String processUrl;
    private String urgeUrl;
    private String appendUrl;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_public_review_process;
    }

    @NonNull
    @Override
    public PublicReviewProcessPresenter createPresenter() {
        return new PublicReviewProcessPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        budgetId = getQueryParameter("budgetId");
        incomeId = getQueryParameter("incomeId");
        writeoffId = getQueryParameter("writeoffId");
        // Checked in the order budget, income, write-off, so when several ids are given the first
        // non-empty one picks the endpoints.
        if (!TextUtils.isEmpty(budgetId)) {
            //预算
            processUrl = "https://app.example/audit_budget/progress";
            urgeUrl = "https://app.example/budget/urge";
            appendUrl = "https://app.example/audit_budget/append";
        } else if (!TextUtils.isEmpty(incomeId)) {
            //收入
            processUrl = "https://app.example/audit_income/progress";
            urgeUrl = "https://app.example/income/urge";
            appendUrl = "https://app.example/audit_income/append";
        } else if (!TextUtils.isEmpty(writeoffId)) {
            //核销
            processUrl = "https://app.example/audit_writeoff/progress";
            urgeUrl = "https://app.example/writeoff/urge";
            appendUrl = "https://app.example/audit_writeoff/append";
        }
        // initView already starts the first load, so the endpoints must be set before this call.
        initView();
        // Registered here and unregistered in onDestroy, so PublicApproverSelectedEvent is handled
        // only while this screen exists.
        EventBus.getDefault().register(this);
    }

    private void initView() {
        setTitle("审核进度");
        rlBottom = (RelativeLayout) findViewById(R.id.rl_button);
        tvUrge = (TextView) findViewById(R.id.tv_urge);
        tvUrge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the fields at click time, so bookId is whatever the latest successful load
                // stored.
                presenter.requestUrge(urgeUrl, budgetId, incomeId, writeoffId, bookId);
            }
        });
        tvAppend = (TextView) findViewById(R.id.tv_append);
        tvAppend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the approver list with the book id; the chosen approvers come back through
                // onEvent, not an activity result.
                UriDispatcher.getInstance().dispatch(PublicReviewProcessActivity.this, "jalrodex://publicApproverList?bookId=" + bookId);
            }
        });
        rvList = (PtrRecyclerView) findViewById(R.id.rv_list);
        rvList.setLayoutManager(new LinearLayoutManager(this));
        // Only pull-down refresh is enabled, which is why onPullUp is empty.
        rvList.setMode(PtrRecyclerView.Mode.PULL_DOWN);
        rvList.setRefreshListener(this);
        processAdapter = new PublicReviewProcessAdapter(this);
        rvList.setAdapter(processAdapter);
        presenter.loadProcessData(processUrl, budgetId, incomeId, writeoffId);
    }


    @Override
    public void onUrgeSuc() {
        XMToast.makeText("催促成功", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onAppendSuc() {
        XMToast.makeText("加签成功", Toast.LENGTH_SHORT).show();
        // Reloads so the added approvers appear, then tells other subscribers that the process
        // changed.
        presenter.loadProcessData(processUrl, budgetId, incomeId, writeoffId);
        EventBus.getDefault().post(new PublicReviewProcessAppendEvent());
    }


    @Override
    public void onLoadSuccess(PublicReviewProcessBean publicReviewProcessBean, boolean isRefresh) {
        // Stops the refresh indicator before the null check so it ends even for a null response.
        rvList.refreshComplete();
        if (publicReviewProcessBean != null) {
            // Button names other than "append" and "urge" are ignored; a null or empty list leaves
            // the bottom bar as it was.
            if (publicReviewProcessBean.getButtons() != null && publicReviewProcessBean.getButtons().size() > 0) {
                rlBottom.setVisibility(View.VISIBLE);
                for (String btnName : publicReviewProcessBean.getButtons()) {
                    if (btnName.equals("append")) {
                        tvAppend.setVisibility(View.VISIBLE);
                    } else if (btnName.equals("urge")) {
                        tvUrge.setVisibility(View.VISIBLE);
                    }
                }
            }
            processAdapter.setData(publicReviewProcessBean);
            bookId = publicReviewProcessBean.getBookId();
        }
    }

    @Override
    public void onError(int code, String msg) {
        // Failures of urge and append also arrive here; only the refresh indicator is stopped.
        rvList.refreshComplete();
    }

    @Override
    public void onPullDown() {
        presenter.loadProcessData(processUrl, budgetId, incomeId, writeoffId);
    }

    @Override
    public void onPullUp() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Receives the approver list's selection. event.list is JSON parsed into ApproverListData, and
     * each entry's userId is collected and serialised again as a JSON array; for example, entries
     * with ids u1 and u2 become ["u1","u2"], sent as userIds. A null event, an empty string or a
     * list with no entries falls through to the not-selected toast.
     */
    @Subscribe
    public void onEvent(PublicApproverSelectedEvent event) {
        if (event != null && !TextUtils.isEmpty(event.list)) {
            ApproverListData listData = new Gson().fromJson(event.list, ApproverListData.class);
            if (listData != null && listData.getList() != null && listData.getList().size() > 0) {
                List<String> userList = new ArrayList<>();
                ApproverListData.ListBean listBean;
                for (int i = 0; i < listData.getList().size(); i++) {
                    listBean = listData.getList().get(i);
                    String id = listBean.getUserId();
                    userList.add(id);
                }
                String json = GsonUtils.getInstance().getGson().toJson(userList);
                presenter.requestAppend(appendUrl, budgetId, incomeId, writeoffId, json, bookId);
                // Returning here skips the not-selected toast below.
                return;
            }
        }
        XMToast.makeText("您尚未选择审批人", Toast.LENGTH_SHORT).show();
    }

}
