/*
 * Shows the bills of one account, named by the accountId query parameter, as a paged list where
 * bills can be checked and deleted in bulk. The presenter loads the first page on start and loads
 * further pages on pull-up until it reports the end, and each result reaches onLoadSuccess. The
 * activity keeps the first page's FilterAccountBean. The adapter holds that same object and
 * appends later pages to its list, so the check marks set in the adapter are exactly what goDel
 * reads. After a confirmed delete succeeds, the list is reloaded from the first page.
 */
package com.jalrodex.gongwubao.privateaccount.presonalaccount.filteraccount;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jalrodex.common.activity.BaseMvpActivity;
import com.jalrodex.common.util.GsonUtils;
import com.jalrodex.common.util.XMToast;
import com.jalrodex.common.widget.CommonAlertDialog;
import com.jalrodex.common.widget.PtrRecyclerView;
import com.jalrodex.gongwubao.R;
import com.jalrodex.gongwubao.util.event.DelFilterAccountSucEvent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class FilterAccountActivity extends BaseMvpActivity<IFilterAccountView,FilterAccountPresenter> implements IFilterAccountView,View.OnClickListener {

    private String accountId;
    private LinearLayout llBottom;
    private TextView tvDel;
    private TextView tvCheckState;
    private LinearLayout llCheckState;
    private ImageView ivCheckState;
    private PtrRecyclerView prvFilterAccount;
    private FilterAccountAdapter adapter;
    /**
     * Mirrors the select-all icon: the adapter listener updates it when single rows change,
     * goCheck toggles it, and a successful delete resets it.
     */
    private boolean isAllChecked = false;
    /**
     * The same object the adapter displays after a refresh; it is null until the first page
     * arrives.
     */
    private FilterAccountBean filterAccountBean;
    /**
     * Ids picked in the last goDel, read later by the confirm button.
     */
    private List<String> billIdlist;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_filter_account;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        accountId = getQueryParameter("accountId");
        initView();
    }

    private void initView(){
        setTitle("筛选账单");
        llBottom = (LinearLayout) findViewById(R.id.ll_bottom);
        // The bottom bar with select-all and delete stays hidden until a non-empty first page is
        // loaded.
        llBottom.setVisibility(View.GONE);
        tvDel = (TextView)findViewById(R.id.tv_del);
        tvDel.setOnClickListener(this);
        llCheckState = (LinearLayout) findViewById(R.id.ll_check_state);
        llCheckState.setOnClickListener(this);
        ivCheckState = (ImageView) findViewById(R.id.iv_check_state);
        tvCheckState = (TextView) findViewById(R.id.tv_check_state);

        prvFilterAccount = (PtrRecyclerView)findViewById(R.id.prv_filteraccount);
        prvFilterAccount.setMode(PtrRecyclerView.Mode.PULL_UP);
        prvFilterAccount.setRefreshListener(new PtrRecyclerView.OnRefreshListener() {
            @Override
            public void onPullDown() {

            }

            @Override
            public void onPullUp() {
                // No request is made once the presenter has seen the last page.
                if (!presenter.isEnd()){
                    presenter.requestAccountBookMore(accountId);
                }
            }
        });
        LinearLayoutManager llMgr = new LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false);
        prvFilterAccount.setLayoutManager(llMgr);
        adapter = new FilterAccountAdapter(this);
        // Keeps the select-all icon in step when the user checks or unchecks single rows.
        adapter.setOnItemCheckedListener(new FilterAccountAdapter.OnItemCheckedListener() {
            @Override
            public void onChecked(boolean isAllCheck) {
                isAllChecked = isAllCheck;
                ivCheckState.setImageResource(isAllCheck?R.drawable.ic_checked_true:R.drawable.ic_checked_false);
            }
        });
        prvFilterAccount.setAdapter(adapter);
        // Loads the first page; its response replaces the adapter data.
        presenter.requestAccountBook(accountId);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_del:
                goDel();
                break;
            case R.id.ll_check_state:
                goCheck();
                break;
        }
    }

    private void goCheck(){
        // The new state is applied to every loaded bill, including pages appended later to the
        // shared list; with no data loaded only the icon changes.
        isAllChecked = !isAllChecked;
        ivCheckState.setImageResource(isAllChecked?R.drawable.ic_checked_true:R.drawable.ic_checked_false);
        adapter.setChecked(isAllChecked,filterAccountBean);
    }

    private void goDel(){
        billIdlist = getDelBillIdList(filterAccountBean);
        // Both a null list (nothing loaded) and an empty list (nothing checked) end in the toast.
        if (billIdlist!=null&& billIdlist.size()!=0){
            final CommonAlertDialog delDialog = new CommonAlertDialog(this);
            delDialog.setTitle("提示");
            delDialog.setMessage("您确定要删除选中的账单吗?(建议删除前先备份数据)");
            delDialog.setPositiveButton("确定", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The ids go to the server as a JSON array, for example checked ids 12 and 15
                    // become ["12","15"].
                    String bills = GsonUtils.getInstance().getGson().toJson(billIdlist);
                    presenter.requestDelItem(bills);
                    delDialog.dismiss();
                }
            });
            delDialog.setNegativeButton("取消", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    delDialog.dismiss();
                }
            });
        } else{
            XMToast.makeText("请选择要删除的账单",Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onDelAccountSuc() {
        EventBus.getDefault().post(new DelFilterAccountSucEvent());
        XMToast.makeText("删除成功",Toast.LENGTH_SHORT).show();
        // The reload brings back unchecked rows, so the select-all state is reset to match.
        isAllChecked = false;
        ivCheckState.setImageResource(R.drawable.ic_checked_false);
        // Reloads the first page so the deleted bills drop out of the list.
        presenter.requestAccountBook(accountId);
    }

    @NonNull
    @Override
    public FilterAccountPresenter createPresenter() {
        return new FilterAccountPresenter();
    }

    @Override
    public void onLoadSuccess(FilterAccountBean data, boolean isRefresh) {
        // Stops the pull-up spinner whether or not data came back.
        prvFilterAccount.refreshComplete();
        if (data != null) {
            // A refresh replaces the held bean and decides whether the bottom bar shows; a later
            // page is appended into that same bean through the adapter.
            if (isRefresh){
                filterAccountBean = data;
                if (data.getList()!= null&&data.getList().size()>0){
                    llBottom.setVisibility(View.VISIBLE);
                } else{
                    llBottom.setVisibility(View.GONE);
                }
                adapter.setData(data);
            }else{
                adapter.addData(data);
            }
        }
    }

    @Override
    public void onError(int code, String message) {
        // Failures from both loading and deleting land here; only the spinner is stopped, and no
        // message is shown.
        prvFilterAccount.refreshComplete();
    }

    /**
     * Collects the ids of checked bills. It returns null when nothing is loaded, and an empty list
     * when bills exist but none is checked.
     */
    private List<String> getDelBillIdList(FilterAccountBean data) {
        if (data != null && data.getList() != null && data.getList().size() != 0) {
            List<String> list = new ArrayList<>();
            for (FilterAccountBean.ListBean itemBean : data.getList()) {
                if (itemBean.isChecked()) {
                    list.add(itemBean.getBillId());
                }
            }
            return list;
        }
        return null;
    }
}
