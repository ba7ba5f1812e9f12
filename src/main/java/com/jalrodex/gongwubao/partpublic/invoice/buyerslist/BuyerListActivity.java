/*
 * Shows a searchable, paged list of invoice buyers and lets the user add, edit, delete or pick
 * one. The text watcher keeps the search field's text in key. A search action, a pull-down, a
 * pull-up, a finished delete or an InvoiceBuyerListChangeEvent sends key to BuyerListPresenter.
 * Results return through onLoadSuccess, which replaces the adapter's list on refresh and appends
 * to it on load-more. Picking a row closes the screen and posts an InvoiceCreateChangeEvent
 * carrying that buyer's fields. EventBus registration in onCreate is paired with unregistration in
 * onDestroy.
 */
package com.jalrodex.gongwubao.partpublic.invoice.buyerslist;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.jalrodex.common.activity.BaseMvpActivity;
import com.jalrodex.common.route.UriDispatcher;
import com.jalrodex.common.widget.PtrRecyclerView;
import com.jalrodex.gongwubao.R;
import com.jalrodex.gongwubao.util.event.InvoiceBuyerListChangeEvent;
import com.jalrodex.gongwubao.util.event.InvoiceCreateChangeEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class BuyerListActivity extends BaseMvpActivity<IBuyerListView, BuyerListPresenter>
        implements IBuyerListView, View.OnClickListener {

    private EditText etSearch;
    private ImageView ivClear;
    private PtrRecyclerView rvList;
    private BuyerListRVAdapter rvAdapter;

    /**
     * Latest search text, updated on every keystroke. It only reaches the server when a reload is
     * triggered, so typing alone does not refetch.
     */
    private String key;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_buyer_list;
    }

    @Override
    @NonNull
    public BuyerListPresenter createPresenter() {
        return new BuyerListPresenter();
    }

    @Override
    public void onLoadSuccess(BuyerListBean response, boolean isRefresh) {
        // The pull indicator is stopped on both success and error so it never stays spinning.
        rvList.refreshComplete();
        // A null response leaves the current list untouched.
        if (response != null) {
            if (isRefresh) {
                rvAdapter.setData(response.getList());
            } else {
                rvAdapter.addData(response.getList());
            }
        }
    }

    @Override
    public void onError(int errorCode, String message) {
        rvList.refreshComplete();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this registration onEvent would never receive list-change events.
        EventBus.getDefault().register(this);
        initView();
    }

    public void initView() {
        setTitle("购货方列表");
        titleBar.setRightText("添加");
        titleBar.setRightListener(this);
        etSearch = (EditText) findViewById(R.id.et_search);
        etSearch.setOnEditorActionListener(onEditorActionListener);
        etSearch.addTextChangedListener(textWatcher);
        ivClear = (ImageView) findViewById(R.id.iv_clear);
        ivClear.setOnClickListener(this);


        rvList = (PtrRecyclerView) findViewById(R.id.rv_list);
        rvList.setMode(PtrRecyclerView.Mode.BOTH);
        rvList.setRefreshListener(new PtrRecyclerView.OnRefreshListener() {
            @Override
            public void onPullDown() {
                refreshData();
            }

            @Override
            public void onPullUp() {
                // More pages are requested only while the presenter reports that the last page has
                // not been reached.
                if (!presenter.isEnd()) {
                    presenter.requestMoreData(key);
                }
            }
        });
        rvList.setLayoutManager(new LinearLayoutManager(this));
        rvAdapter = new BuyerListRVAdapter(this);
        rvList.setAdapter(rvAdapter);
        rvAdapter.setItemDeleteListener(new BuyerListRVAdapter.OnItemDeleteListener() {
            @Override
            public void onItemDelete(String purchaserId) {
                presenter.deleteItem(purchaserId);
            }
        });
        rvAdapter.setItemClickListener(new BuyerListRVAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(String purchaserId, String purchaserName, String purchaserTaxNumber, String purchaserAddressPhone, String purchaserEmail, String purchaserBankAccount) {
                // The screen is closed first, and the chosen buyer's fields then go out as an
                // event to whichever subscriber is listening.
                BuyerListActivity.this.onBackPressed();
                EventBus.getDefault().post(new InvoiceCreateChangeEvent(purchaserId, purchaserName,
                        purchaserTaxNumber, purchaserAddressPhone, purchaserEmail, purchaserBankAccount));
            }
        });

        refreshData();
    }

    private void refreshData() {
        presenter.requestData(key);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_clear:
                // Setting empty text runs afterTextChanged, which hides this icon and sets key to
                // empty. The list itself is not reloaded until the next search or pull.
                etSearch.setText("");
                break;
            // This is the title bar's right-side "添加" view, wired through setRightListener. It
            // opens the create-buyer route without a purchaserId.
            case R.id.tv_right:
                UriDispatcher.getInstance().dispatch(this, "jalrodex://createBuyer");
                break;
        }


    }

    private TextView.OnEditorActionListener onEditorActionListener = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            // Only the keyboard's search action hides the keyboard and reloads. Returning true
            // consumes that action; other actions return false and keep their default handling.
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm.isActive()) {
                    imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
                }
                refreshData();
                return true;
            }
            return false;
        }
    };

    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // The clear icon is visible only while the field has text.
            if (!TextUtils.isEmpty(s.toString())) {
                ivClear.setVisibility(View.VISIBLE);
            } else {
                ivClear.setVisibility(View.GONE);
            }

            key = s.toString();
        }
    };

    @Override
    public void onDeleteSuccess(BuyerListBean response, boolean isRefresh) {
        Toast.makeText(this, "删除成功", Toast.LENGTH_SHORT).show();
        // After a delete the first page is reloaded with the current key instead of removing the
        // row locally.
        refreshData();
    }

    @Subscribe
    public void onEvent(InvoiceBuyerListChangeEvent event){
        // Another screen signals that buyers changed, so the first page is reloaded.
        refreshData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
