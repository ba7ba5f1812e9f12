/*
 * Lets the user pick a commodity for an invoice line, either from a recently used list or by
 * searching the full catalogue. On creation it reads itemPosition from the query parameters, wires
 * the views and asks the presenter for both lists. The recent list fills the adapter when it
 * arrives, while the full list is only stored for searching. Typing filters the stored catalogue
 * by name and code, and emptying the box brings the recent list back. A tapped row is posted on
 * EventBus as an InvoiceCreateChangeEvent tagged with itemPosition, and then the screen closes.
 */
package com.jalrodex.gongwubao.partpublic.invoice.goodslist;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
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

import com.jalrodex.common.activity.BaseMvpActivity;
import com.jalrodex.gongwubao.R;
import com.jalrodex.gongwubao.util.event.InvoiceCreateChangeEvent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class GoodsListActivity extends BaseMvpActivity<IGoodsListView, GoodsListPresenter> implements IGoodsListView {

    private TextView tvSubTitle;                    // 副标题
    private TextView tvCancel;                      // 取消
    private EditText etSearch;                      // 搜索框
    private ImageView ivClear;                      // 清空
    private RecyclerView rvList;                    // 列表
    private GoodsListRVAdapter rvAdapter;           // 列表适配器

    /**
     * Replaced on each onLoadSuccess. It is shown whenever the trimmed search text is empty.
     */
    private GoodsListBean historyData;              // 最近使用商品数据
    /**
     * The only source for filtering. Until it arrives, typed text falls back to showing the recent
     * list.
     */
    private GoodsListBean data;                     // 全部商品数据
    private String searchWord;                      // 搜索关键字
    /**
     * Kept as a raw string and parsed with Integer.parseInt only when a row is tapped, so by then
     * it must hold a decimal integer.
     */
    private String itemPosition;                    // 选中商品位置

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //获取传入的item位置
        itemPosition = getQueryParameter("itemPosition");
        //初始化view
        initView();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_goods_list;
    }

    @NonNull
    @Override
    public GoodsListPresenter createPresenter() {
        return new GoodsListPresenter();
    }

    private void initView() {

        //子标题
        tvSubTitle = (TextView) findViewById(R.id.tv_sub_title);

        //取消
        tvCancel = (TextView) findViewById(R.id.tv_cancel);
        // Cancel behaves exactly like the back key.
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        //搜索框
        etSearch = (EditText) findViewById(R.id.et_search);

        //搜索框右侧小叉图标
        ivClear = (ImageView) findViewById(R.id.iv_clear);

        //列表
        rvList = (RecyclerView) findViewById(R.id.rv_list);

        rvAdapter = new GoodsListRVAdapter(this);
        rvList.setLayoutManager(new LinearLayoutManager(this));
        rvList.setAdapter(rvAdapter);

        //列表监听
        rvAdapter.setOnItemClickListener(new GoodsListRVAdapter.OnItemClickListener() {

            @Override
            public void OnItemClick(String code, String commodityName, String taxRate) {

                // Catalogue rows carry only code, name and tax rate, so the shorter event
                // constructor is used here.
                EventBus.getDefault().post(new InvoiceCreateChangeEvent(code, commodityName, taxRate, Integer.parseInt(itemPosition)));

                onBackPressed();
            }

            @Override
            public void OnRecentItemClick(String code, String commodityName, String name, String spec, String unit, String price, String taxRate) {

                // Recent rows also carry name, spec, unit and price, so the longer constructor
                // passes those on as well.
                EventBus.getDefault().post(new InvoiceCreateChangeEvent(code, commodityName, name, spec, unit, price, taxRate, Integer.parseInt(itemPosition)));

                onBackPressed();
            }
        });

        etSearch.setOnEditorActionListener(onEditorActionListener);
        etSearch.addTextChangedListener(textWatcher);

        ivClear = (ImageView) findViewById(R.id.iv_clear);
        ivClear.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                etSearch.setText("");
            }
        });

        // Both lists are requested as soon as the views are ready.
        refreshData();
    }

    /**
     * 做搜索
     */
    private TextView.OnEditorActionListener onEditorActionListener = new TextView.OnEditorActionListener() {

        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

            // Only the search key is handled here. Returning true consumes it, and any other
            // action returns false so the default handling runs.
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                //隐藏键盘
                InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                // Hides the keyboard only when the input method is active.
                if (imm.isActive()) {
                    imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
                }

                // The search key re-requests both lists. The actual text filtering happens in
                // textWatcher.
                refreshData();

                return true;
            }
            return false;
        }
    };

    /**
     * 监听文字变化进行搜索
     */
    private TextWatcher textWatcher = new TextWatcher() {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {

            // The clear icon follows the untrimmed text, but the search uses trimmed text. For
            // example, "  " shows the icon yet gives an empty searchWord, so the recent list is
            // shown.
            if (!TextUtils.isEmpty(s.toString())) {
                ivClear.setVisibility(View.VISIBLE);
            } else {
                ivClear.setVisibility(View.GONE);
            }

            searchWord = s.toString().trim();

            // Filtering needs both a non-empty term and the catalogue. Without either one, the
            // code falls back to the recent list and its subtitle.
            if (!TextUtils.isEmpty(searchWord) && data != null) {

                rvAdapter.setData(filter(data.getList(), searchWord), false);

                tvSubTitle.setVisibility(View.GONE);

            } else {

                if (historyData != null) {
                    rvAdapter.setData(historyData.getList(), true);
                }

                tvSubTitle.setVisibility(View.VISIBLE);
            }
        }
    };

    /**
     * Sends two independent requests whose replies can arrive in either order. onLoadSuccess
     * checks the search state so that a late reply does not override results the user is viewing.
     */
    void refreshData() {

        presenter.requestHostoryData();

        presenter.requestAllData();
    }

    /**
     * Matches case-insensitively against trimmed values in two passes: names first, then codes not
     * already added, so name hits come before code-only hits. For query "AB", a row named "abc"
     * with code "x1" and a row named "zz" with code "ab9" give [abc row, zz row]. Rows with a null
     * name or code are skipped for that pass only.
     */
    private ArrayList<GoodsListBean.ListBean> filter(List<GoodsListBean.ListBean> models, String query) {
        query = query.toLowerCase();
        final ArrayList<GoodsListBean.ListBean> filteredModelList = new ArrayList<>();
        for (GoodsListBean.ListBean model : models) {
            if (model.getCommodityName() == null) {
                continue;
            }
            final String text = model.getCommodityName().trim().toLowerCase();
            if (text.contains(query)) {
                filteredModelList.add(model);
            }
        }
        for (GoodsListBean.ListBean model : models) {
            if (model.getCode() == null) {
                continue;
            }
            final String text = model.getCode().trim().toLowerCase();
            if (text.contains(query) && !filteredModelList.contains(model)) {
                filteredModelList.add(model);
            }
        }
        return filteredModelList;
    }

    @Override
    public void onLoadSuccess(GoodsListBean response, boolean cacheReturned) {
        if (response != null) {
            historyData = response;
            // The recent list replaces the rows only when no search is active or no catalogue
            // exists to filter. Otherwise a reply arriving mid-search would wipe the filtered
            // results.
            if (TextUtils.isEmpty(searchWord) || data == null) {
                rvAdapter.setData(response.getList(), true);
            }
        }
    }

    @Override
    public void onLoadAllSuccess(GoodsListBean response, boolean cacheReturned) {
        // Only stored. The visible list changes on the next text change.
        if (response != null) {
            data = response;
        }
    }

    /**
     * Failures are ignored, so the list keeps whatever it last showed.
     */
    @Override
    public void onError(int error, String msg) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
