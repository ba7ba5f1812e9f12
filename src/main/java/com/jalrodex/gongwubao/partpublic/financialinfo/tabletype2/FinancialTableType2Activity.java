/*
 * Shows a searchable list of balances for one year and a month range, taken from the year,
 * fromMonth and toMonth query parameters when the activity is created. onCreate calls initView,
 * which wires the search box, the clear icon and the date row, builds the list adapter and makes
 * the first request. Every request goes through refreshData, which passes the shared
 * fromDateForRefresh, toDateForRefresh and key fields to the presenter. Choosing a new range in
 * YearMonthMonthPicker rewrites those date fields and the header text before refreshing.
 * onLoadSuccess hands each non-null response to the adapter.
 */
package com.jalrodex.gongwubao.partpublic.financialinfo.tabletype2;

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
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jalrodex.common.activity.BaseMvpActivity;
import com.jalrodex.common.util.ScreenUtils;
import com.jalrodex.gongwubao.R;

import java.util.Arrays;
import java.util.Calendar;

public class FinancialTableType2Activity extends BaseMvpActivity<IFinancialTableType2View,
        FinancialTableType2Presenter> implements IFinancialTableType2View {

    /**
     * Raw query values. fromMonth and toMonth must parse as integers, because initDatePicker turns
     * them into zero-based wheel positions.
     */
    private String year;
    private String fromMonth;
    private String toMonth;

    private EditText etSearch;
    private ImageView ivClear;
    private TextView tvDate;
    private LinearLayout llDate;
    private RecyclerView rvList;
    private FinancialTableType2RVAdapter rvAdapter;

    /**
     * Filled by initYearArray. yearArray holds plain year strings for the request and
     * yearArrayShow holds the same years with a 年 suffix for the wheel, so the two arrays share
     * indices.
     */
    protected String[] yearArray;
    protected String[] yearArrayShow;
    /**
     * monthArray and monthArrayShow are parallel: index i is month i+1, so a picker position maps
     * straight back to its plain month.
     */
    protected final String[] monthArray = {"1", "2", "3", "4", "5", "6",
            "7", "8", "9", "10", "11", "12"};
    protected final String[] monthArrayShow = {"1月", "2月", "3月", "4月", "5月", "6月",
            "7月", "8月", "9月", "10月", "11月", "12月"};
    /**
     * Zero-based positions from the last accepted pick. They seed each new picker, so it reopens
     * on the current range.
     */
    private int yearPosition = 0;
    private int fromMonthPosition = 0;
    private int toMonthPosition = 0;

    /**
     * Request arguments in year-month form, plus the search text. refreshData reads all three
     * fields.
     */
    private String fromDateForRefresh;
    private String toDateForRefresh;
    private String key;

    private TextView.OnEditorActionListener onEditorActionListener = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            // Only the search action starts a query. Other actions return false, so their default
            // handling still runs.
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm.isActive()) {
                    imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
                }
                // textWatcher has already stored the typed text in key, so this request filters by
                // it.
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
            // Typing only updates key and the clear icon. No request is made until a search action
            // or a tap on the clear icon.
            if (!TextUtils.isEmpty(s.toString())) {
                ivClear.setVisibility(View.VISIBLE);
            } else {
                ivClear.setVisibility(View.GONE);
            }

            key = s.toString();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        year = getQueryParameter("year");
        fromMonth = getQueryParameter("fromMonth");
        toMonth = getQueryParameter("toMonth");

        initView();
    }

    public void initView() {
        setTitle("科目余额表");

        etSearch = (EditText) findViewById(R.id.et_search);
        ivClear = (ImageView) findViewById(R.id.iv_clear);
        ivClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // setText fires textWatcher, which hides the icon and empties key. key is also
                // cleared here before re-querying with no filter.
                etSearch.setText("");
                key = "";
                refreshData();
            }
        });
        etSearch.setOnEditorActionListener(onEditorActionListener);
        etSearch.addTextChangedListener(textWatcher);

        tvDate = (TextView) findViewById(R.id.tv_date);
        llDate = (LinearLayout) findViewById(R.id.ll_date);

        // Must run after tvDate and llDate are looked up, because it writes to the first and adds
        // a listener to the second.
        initDatePicker();

        rvList = (RecyclerView) findViewById(R.id.rv_list);
        rvAdapter = new FinancialTableType2RVAdapter(this);
        rvList.setAdapter(rvAdapter);
        rvList.setLayoutManager(new LinearLayoutManager(this));

        // The first range uses the query values as given, without the zero padding that the picker
        // path adds.
        fromDateForRefresh = year + "-" + fromMonth;
        toDateForRefresh = year + "-" + toMonth;

        // First load. The adapter is created above so that onLoadSuccess has somewhere to put the
        // rows.
        refreshData();
    }

    /**
     * 设置时间选择器
     */
    private void initDatePicker() {
        tvDate.setText(year + "年" + fromMonth + "月 ～ " + toMonth + "月");

        initYearArray(2000);
        // indexOf returns -1 when year lies outside the generated range. setSelectedIndex1 then
        // ignores it, and the year wheel starts at index 0.
        yearPosition = Arrays.asList(yearArray).indexOf(year);
        // Converts 1-based months to wheel positions, so "3" becomes 2. A value that does not
        // parse as an integer throws NumberFormatException here.
        fromMonthPosition = Integer.parseInt(fromMonth) - 1;
        toMonthPosition = Integer.parseInt(toMonth) - 1;

        llDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new picker is built on every tap, so its starting selection comes only from
                // the stored position fields.
                YearMonthMonthPicker picker = new YearMonthMonthPicker(
                        FinancialTableType2Activity.this,
                        yearArrayShow,
                        monthArrayShow,
                        monthArrayShow);
                picker.setTextColor(getResources().getColor(R.color.color_common_text),
                        getResources().getColor(R.color.color_common_desc_light));
                picker.setLineColor(getResources().getColor(R.color.color_line));
                picker.setOffset(1);
                picker.setHeight(ScreenUtils.dp2px(200));
                picker.setSelectedIndex1(yearPosition - 0);
                picker.setSelectedIndex2(fromMonthPosition);
                picker.setSelectedIndex3(toMonthPosition);
                picker.setLabel1("");
                picker.setLabel2("至");
                picker.setLabel3("");
                picker.setCancelTextColor(getResources().getColor(R.color.color_text_blue));
                picker.setSubmitTextColor(getResources().getColor(R.color.color_text_blue));
                picker.setOnOptionPickListener(new YearMonthMonthPicker.OnOptionPickListener() {
                    @Override
                    public void onOptionPicked(int yearPosition,
                                               String year, int fromMonthPosition,
                                               String fromMonth, int toMonthPosition, String toMonth) {
                        // A reversed range shows a toast and leaves the stored positions, dates
                        // and header unchanged.
                        if (fromMonthPosition > toMonthPosition) {
                            Toast.makeText(FinancialTableType2Activity.this, "起始月份不能大于结束月份！", Toast.LENGTH_SHORT).show();
                            return;
                        }

                        FinancialTableType2Activity.this.yearPosition = yearPosition;
                        FinancialTableType2Activity.this.fromMonthPosition = fromMonthPosition;
                        FinancialTableType2Activity.this.toMonthPosition = toMonthPosition;

                        // The listener receives display strings such as 2月, so the plain values
                        // are looked up by position in yearArray and monthArray instead.
                        String yearValue = yearArray[yearPosition];
                        fromDateForRefresh = yearValue + "-";
                        toDateForRefresh = yearValue + "-";

                        String showDate = yearValue + "年";

                        // Months below 10 get a leading zero in both strings. For example,
                        // positions 2 and 10 in year Y give Y-03 and Y-11, shown as Y年03月 ～ 11月.
                        if (Integer.valueOf(monthArray[fromMonthPosition]) < 10) {
                            fromDateForRefresh += "0";
                            showDate += "0";
                        }
                        showDate += monthArray[fromMonthPosition];
                        fromDateForRefresh += monthArray[fromMonthPosition];

                        showDate += "月 ～ ";

                        if (Integer.valueOf(monthArray[toMonthPosition]) < 10) {
                            toDateForRefresh += "0";
                            showDate += "0";
                        }
                        showDate += monthArray[toMonthPosition];
                        showDate += "月";
                        toDateForRefresh += monthArray[toMonthPosition];

                        tvDate.setText(showDate);
                        refreshData();
                    }
                });
                picker.setOnDismissListener(null);
                picker.show();
            }
        });
    }

    /**
     * Builds the parallel year arrays from pastYear up to five years past the current calendar
     * year, inclusive. An upper bound 10 years above pastYear gives a length of 10 + 1 = 11.
     */
    protected void initYearArray(int pastYear) {
        int currentYear = Calendar.getInstance().get(Calendar.YEAR) + 5;

        int length = currentYear - pastYear + 1;
        yearArray = new String[length];
        yearArrayShow = new String[length];

        for (int i = 0; i < length; i++) {
            yearArray[i] = String.valueOf(i + pastYear);
            yearArrayShow[i] = String.valueOf(i + pastYear) + "年";
        }
    }

    public void refreshData() {
        // key stays null until the text first changes. The presenter sends an empty subjectKey in
        // that case.
        presenter.requestData(fromDateForRefresh, toDateForRefresh, key);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_financial_table_type2;
    }

    @Override
    @NonNull
    public FinancialTableType2Presenter createPresenter() {
        return new FinancialTableType2Presenter();
    }

    @Override
    public void onLoadSuccess(FinancialTableType2Bean response, boolean fromNetwork) {
        // A null response is ignored, so the previous rows stay on screen.
        if (response != null) {
            rvAdapter.setData(response);
        }
    }

    @Override
    public void onError(int errorCode, String message) {

    }
}
