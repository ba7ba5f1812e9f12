/*
 * Paged, pull-to-refresh list where the user picks receipts to share. Pull-down reloads through
 * the presenter; pull-up loads more unless the presenter reports the end. The selection lives in
 * two places that must agree: receiptsSelected here and each bean's checked flag in the adapter.
 * Submit wraps the selection in a PublicReceiptsBean, posts it as JSON in a
 * PublicReceiptsSelectedEvent and closes. The share screen merges that event into its own list.
 */
package com.jalrodex.gongwubao.partpublic.receipt.share;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.AppCompatCheckedTextView;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.jalrodex.common.activity.BaseMvpActivity;
import com.jalrodex.common.widget.PtrRecyclerView;
import com.jalrodex.gongwubao.R;
import com.jalrodex.gongwubao.util.event.PublicReceiptHandleShareEvent;
import com.jalrodex.gongwubao.util.event.PublicReceiptsSelectedEvent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class PublicReceiptsActivity extends BaseMvpActivity<IPublicReceiptsView, PublicReceiptsPresenter>
        implements IPublicReceiptsView, PtrRecyclerView.OnRefreshListener, View.OnClickListener {
    private static final String TEXT_SIFT_ALL = "全选";
    private static final String TEXT_SIFT_NULL = "全不选";


    private PtrRecyclerView rvList;
    private PublicReceiptsAdapter listAdapter;
    private TextView tvSubmit;
    private AppCompatCheckedTextView tvSelectAll;
    /**
     * Mirrors the state of the select-all control. The click handler reads it to decide which way
     * to toggle.
     */
    private boolean isSelectAll;
    //已选票据
    private List<PublicReceiptsBean.ListBean> receiptsSelected;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_public_receipts;
    }

    @NonNull
    @Override
    public PublicReceiptsPresenter createPresenter() {
        return new PublicReceiptsPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The selection list must exist before any load result or check click can arrive.
        receiptsSelected = new ArrayList<>();
        initView();
        refreshData();
        EventBus.getDefault().register(this);
    }

    private void refreshData(){
        presenter.loadData();
    }

    private void initView(){
        setTitle("票据列表");

        rvList = (PtrRecyclerView) findViewById(R.id.rv_list);
        rvList.setLayoutManager(new LinearLayoutManager(this));
        rvList.setRefreshListener(this);
        listAdapter = new PublicReceiptsAdapter(this);
        listAdapter.setOnClickChildListener(onClickChildListener);
        rvList.setAdapter(listAdapter);
        tvSubmit = (TextView) findViewById(R.id.tv_submit);
        tvSubmit.setOnClickListener(this);
        tvSelectAll = (AppCompatCheckedTextView) findViewById(R.id.tv_select_all);
        tvSelectAll.setOnClickListener(this);


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onLoadSuccess(PublicReceiptsBean response, boolean isRefresh) {
        // The refresh spinner stops on every result. A refresh replaces the data, clears the
        // selection and resets select-all to unchecked. A later page is only appended and keeps
        // the current selection.
        rvList.refreshComplete();
        if (isRefresh){
            receiptsSelected.clear();
            isSelectAll = false;
            tvSelectAll.setText(TEXT_SIFT_ALL);
            tvSelectAll.setChecked(false);
            listAdapter.setDatas(response);
            listAdapter.setSelectAll(false);
        }else {
            listAdapter.addDatas(response);
        }
    }

    @Override
    public void onError(int errorCode, String msg) {
        // Stops the spinner so a failed load does not leave the list stuck refreshing.
        rvList.refreshComplete();
    }

    @Override
    public void onPullDown() {
        refreshData();
    }

    @Override
    public void onPullUp() {
        // Past the last page, pull-up does nothing.
        if (!presenter.isEnd()){
            presenter.loadDataMore();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_submit:
                // The selection is serialized as a PublicReceiptsBean. The share screen parses the
                // same JSON as ReceiptListData.
                PublicReceiptsBean bean = new PublicReceiptsBean();
                bean.setList(receiptsSelected);
                EventBus.getDefault().post(new PublicReceiptsSelectedEvent(new Gson().toJson(bean)));
                finish();

                break;
            case R.id.tv_select_all:
                // Select-all toggles. Turning it off clears both the beans' flags and the
                // selection list. Turning it on marks every loaded bean and copies them all into
                // the selection.
                if (isSelectAll){
                    isSelectAll = false;
                    listAdapter.setSelectAll(false);
                    tvSelectAll.setText(TEXT_SIFT_ALL);
                    tvSelectAll.setChecked(false);
                    receiptsSelected.clear();
                }else {
                    isSelectAll = true;
                    listAdapter.setSelectAll(true);
                    tvSelectAll.setText(TEXT_SIFT_NULL);
                    tvSelectAll.setChecked(true);
                    receiptsSelected.clear();

                    // Only rows loaded so far are selected. Pages loaded later are not added to
                    // the selection.
                    for (PublicReceiptsBean.ListBean listBean: listAdapter.getDatas()){
                        receiptsSelected.add(listBean);
                    }
                }

                break;
        }
    }

    @Subscribe
    public void onEvent(PublicReceiptHandleShareEvent event){
        // Closes this picker when that event arrives, the same event the share screen uses to add
        // a single receipt.
        finish();
    }

    /**
     * Handles a checkbox tap on one row. It flips the receipt's membership in the selection, syncs
     * its checked flag in the adapter, then updates the select-all control.
     */
    private PublicReceiptsAdapter.OnClickChildListener onClickChildListener = new PublicReceiptsAdapter.OnClickChildListener(){

        @Override
        public void onClickCheck(PublicReceiptsBean.ListBean receipt, boolean isChecked) {
            if (receiptsSelected.contains(receipt)){
                receiptsSelected.remove(receipt);
            }else {
                receiptsSelected.add(receipt);
            }
            listAdapter.refreshDatas(receipt.getReceiptId(), isChecked);
            // The select-all control follows the counts. For example, with 3 rows loaded and 3
            // selected it shows as checked with the deselect-all text. Unchecking one row (2 of 3)
            // switches it back.
            if (receiptsSelected.size() == listAdapter.getItemCount()){
                tvSelectAll.setChecked(true);
                isSelectAll = true;
                tvSelectAll.setText(TEXT_SIFT_NULL);
            }else {
                tvSelectAll.setChecked(false);
                isSelectAll = false;
                tvSelectAll.setText(TEXT_SIFT_ALL);
            }
        }
    };
}
