/*
 * Shows a paged list of bills for the bookId read from the launch URI and lets the user check
 * bills one at a time or all at once, with the selection kept in billList. Submit and repay both
 * send the selected bill ids to the presenter's budget check. When that check succeeds, repay
 * opens the repay confirmation screen with the selection as JSON, while submit posts a
 * PublicRepayBillSelectedEvent and finishes. A full reload runs from onCreate, onPullDown and
 * PublicRepaySucEvent, and each full reload clears the selection. The activity registers with
 * EventBus in onCreate and unregisters in onDestroy.
 */
package com.jalrodex.gongwubao.partpublic.repay;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.AppCompatCheckedTextView;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.jalrodex.common.activity.BaseMvpActivity;
import com.jalrodex.common.route.UriDispatcher;
import com.jalrodex.common.widget.PtrRecyclerView;
import com.jalrodex.gongwubao.R;
import com.jalrodex.gongwubao.util.event.PublicRepayBillSelectedEvent;
import com.jalrodex.gongwubao.util.event.PublicRepaySucEvent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 带 from 参数时显示提交按钮，否则显示还款按钮
 */
public class PublicRepayBillListActivity extends BaseMvpActivity<IPublicRepayBillListView, PublicRepayBillListPresenter>
        implements IPublicRepayBillListView, View.OnClickListener, PtrRecyclerView.OnRefreshListener {
    /**
     * Label shown while not every loaded bill is selected, so a click selects all; TEXT_SIFT_NULL
     * is the label once all are selected.
     */
    private static final String TEXT_SIFT_ALL = "全选";
    private static final String TEXT_SIFT_NULL = "全不选";
    private PtrRecyclerView rvBillList;
    private PublicRepayBillListAdapter listAdapter;
    private TextView tvSubmit;
    private TextView tvRepay;
    private AppCompatCheckedTextView tvSelectAll;
    /**
     * Bills the user has selected, kept in step with the adapter's per-bean checked flags; only
     * this list's ids reach checkBindBudget. Membership tests rely on ListBean's equals.
     */
    private List<PublicRepayBillListBean.ListBean> billList;
    /**
     * True only while every loaded row is selected; each click on the select-all button flips it.
     */
    private boolean isSelectAll;
    /**
     * Only its emptiness is used: non-empty shows the submit button, empty or null shows the repay
     * button.
     */
    private String from;
    private String bookId;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_public_account_bill_list;
    }

    @Override
    @NonNull
    public PublicRepayBillListPresenter createPresenter() {
        return new PublicRepayBillListPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        billList = new ArrayList<>();

        // Each parameter is read in its own try, so a failure reading "from" still lets bookId be
        // read; a field whose read fails stays null.
        try {
            from = getQueryParameter("from");
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            bookId = getQueryParameter("bookId");
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Must run before the visibility switch below, which uses the views that initView assigns.
        initView();

        refreshData();

        if (!TextUtils.isEmpty(from)) {
            tvSubmit.setVisibility(View.VISIBLE);
            tvRepay.setVisibility(View.GONE);
        } else {
            tvSubmit.setVisibility(View.GONE);
            tvRepay.setVisibility(View.VISIBLE);
        }

        EventBus.getDefault().register(this);
    }

    private void refreshData() {
        presenter.loadData(bookId);
    }

    private void initView() {
        setTitle("账单列表");

        rvBillList = (PtrRecyclerView) findViewById(R.id.rv_bill_list);
        rvBillList.setLayoutManager(new LinearLayoutManager(this));
        rvBillList.setMode(PtrRecyclerView.Mode.PULL_UP);
        rvBillList.setRefreshListener(this);
        listAdapter = new PublicRepayBillListAdapter(this);
        listAdapter.setOnClickChildListener(onClickChildListener);
        rvBillList.setAdapter(listAdapter);

        tvRepay = (TextView) findViewById(R.id.tv_repay);
        tvRepay.setVisibility(View.GONE);
        tvRepay.setOnClickListener(this);
        tvSubmit = (TextView) findViewById(R.id.tv_submit);
        tvSubmit.setVisibility(View.GONE);
        tvSubmit.setOnClickListener(this);
        tvSelectAll = (AppCompatCheckedTextView) findViewById(R.id.tv_select_all);
        tvSelectAll.setOnClickListener(this);
    }

    /**
     * Toggles membership rather than trusting isChecked, writes the flag back onto the bean
     * through refreshDatas, then compares counts. Example: with 3 rows loaded and 2 selected,
     * tapping the third makes size 3 equal itemCount 3, so the button becomes checked and reads
     * TEXT_SIFT_NULL.
     */
    private PublicRepayBillListAdapter.OnClickChildListener onClickChildListener = new PublicRepayBillListAdapter.OnClickChildListener() {
        @Override
        public void onClickCheck(PublicRepayBillListBean.ListBean bill, boolean isChecked) {
            if (billList.contains(bill)) {
                billList.remove(bill);
            } else {
                billList.add(bill);
            }

            listAdapter.refreshDatas(bill.getBillId(), isChecked);

            if (billList.size() == listAdapter.getItemCount()) {
                tvSelectAll.setChecked(true);
                isSelectAll = true;
                tvSelectAll.setText(TEXT_SIFT_NULL);
            } else {
                tvSelectAll.setChecked(false);
                isSelectAll = false;
                tvSelectAll.setText(TEXT_SIFT_ALL);
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();

        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onLoadSuccess(PublicRepayBillListBean response, boolean isRefresh) {
        rvBillList.refreshComplete();
        if (isRefresh) {
            listAdapter.setDatas(response);
            billList.clear();
            isSelectAll = false;
            tvSelectAll.setChecked(false);
            tvSelectAll.setText(TEXT_SIFT_ALL);
        } else {
            listAdapter.addDatas(response);
        }
    }

    @Override
    public void onError(int errorCode, String message) {
        // Only stops the refresh indicator; rows and selection are left unchanged.
        rvBillList.refreshComplete();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_submit:
                checkBindBudget(false);
                break;
            case R.id.tv_select_all:
                // Clearing billList before copying every loaded bean keeps it free of duplicates
                // when some rows were already selected.
                if (isSelectAll) {
                    isSelectAll = false;
                    listAdapter.setSelectAll(isSelectAll);
                    tvSelectAll.setText(TEXT_SIFT_ALL);
                    tvSelectAll.setChecked(false);
                    billList.clear();
                } else {
                    isSelectAll = true;
                    listAdapter.setSelectAll(isSelectAll);
                    tvSelectAll.setText(TEXT_SIFT_NULL);
                    tvSelectAll.setChecked(true);
                    billList.clear();
                    for (PublicRepayBillListBean.ListBean bean : listAdapter.getDatas()) {
                        billList.add(bean);
                    }
                }
                break;
            case R.id.tv_repay:
                checkBindBudget(true);
                break;
        }
    }

    /**
     * Ids are collected in selection order, and an empty selection is still sent. The outcome
     * returns through onCheckBindBudgetSuc or onError.
     */
    private void checkBindBudget(boolean isRepay) {
        List<String> billIds = new ArrayList<>();
        for (int i = 0; i < billList.size(); i++) {
            billIds.add(billList.get(i).getBillId());
        }
        presenter.checkBindBudget(billIds, bookId, isRepay);

    }


    /**
     * Reloads the first page, which also resets the selection through onLoadSuccess with isRefresh
     * true.
     */
    @Subscribe
    public void onEvent(PublicRepaySucEvent event) {
        refreshData();
    }

    @Override
    public void onPullDown() {
        refreshData();
    }

    @Override
    public void onPullUp() {
        // No request is made once the presenter reports the last page.
        if (!presenter.isEnd()) {
            presenter.loadDataMore(bookId);
        }
    }

    @Override
    public void onCheckBindBudgetSuc(boolean isRepay) {
        PublicRepayBillListBean billListBean = new PublicRepayBillListBean();
        billListBean.setList(billList);
        if (isRepay) {
            //公帐还款确认
            Intent intent = UriDispatcher.getInstance().getUriIntent(this, Uri.parse("jalrodex://publicAccountRepay"));
            intent.putExtra("billListBean", new Gson().toJson(billListBean));
            startActivity(intent);
        } else {
            //把选中的账单回传给上一界面
            EventBus.getDefault().post(new PublicRepayBillSelectedEvent(billListBean));
            finish();
        }
    }
}
