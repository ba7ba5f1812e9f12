/*
 * Shows one statement page as a table, with a year-month picker that reloads it. TabViewAdapter
 * calls setData before the view exists, and initView depends on that: it parses dateString as four
 * year digits followed by the month, and fills the table from the page passed in. Picking a date
 * rebuilds dateString, updates the label and asks the presenter for the statement again.
 * onLoadSuccess then takes the page at this fragment's own position from the full response and
 * gives it to the table adapter.
 */
package com.jalrodex.gongwubao.partpublic.financialinfo.tabletype1.financialsubitem;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalrodex.common.fragment.BaseMvpFragment;
import com.jalrodex.gongwubao.R;
import com.jalrodex.gongwubao.partpublic.financialinfo.tabletype1.FinancialTableType1Bean;
import com.jalrodex.gongwubao.util.picker.DatePickerUtil;
import com.jalrodex.picker.wheelpicker.picker.OptionTwoPicker;

import java.util.Arrays;
import java.util.Calendar;

public class FinancialTableFragment extends BaseMvpFragment<IFinancialTableView, FinancialTablePresenter> implements IFinancialTableView {

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_financial_table;
    }

    /**
     * Year choices are built before any view exists. The last year is the default position until
     * initView replaces it with the parsed year.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initYearArray(2000);
        yearPosition = yearArray.length - 1;
    }

    /**
     * Covers yearMin through five years after the current year, inclusive. If the current year is
     * Y and yearMin is 2000, there are Y + 5 - 2000 + 1 entries, the first being "2000". yearArray
     * holds bare numbers for requests, and yearArrayShow holds the same years with the 年 suffix
     * for display.
     */
    protected void initYearArray(int yearMin) {
        int yearMax = Calendar.getInstance().get(Calendar.YEAR) + 5;
        int yearCount = yearMax - yearMin + 1;
        yearArray = new String[yearCount];
        yearArrayShow = new String[yearCount];
        for (int i = 0; i < yearCount; i++) {
            yearArray[i] = String.valueOf(i + yearMin);
            yearArrayShow[i] = String.valueOf(i + yearMin) + "年";
        }
    }

    /**
     * Bare month numbers used to build the request date, with display labels carrying the 月 suffix
     * at the same indices.
     */
    protected final String[] monthArray = {"1", "2", "3", "4", "5", "6", "7", "8", "9", "10", "11", "12"};
    protected final String[] monthArrayShow = {"1月", "2月", "3月", "4月", "5月", "6月", "7月", "8月", "9月", "10月", "11月", "12月"};
    protected String[] yearArray;
    protected String[] yearArrayShow;
    private TextView tvDate;
    private LinearLayout llDate;

    @Override
    protected void initView(View view) {
        tvDate = view.findViewById(R.id.tv_date);
        // The year must occupy the first four characters. indexOf returns -1 when that year is
        // outside yearArray.
        String year = dateString.substring(0, 4);
        yearPosition = Arrays.asList(yearArray).indexOf(year);
        String month = dateString.substring(4);
        // parseInt accepts a leading zero, so a month part of "03" gives monthPosition 2 and the
        // label shows "03". A non-numeric month throws NumberFormatException.
        monthPosition = Integer.parseInt(month) - 1;
        tvDate.setText(year + "-" + month);
        llDate = view.findViewById(R.id.ll_date);
        llDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DatePickerUtil datePickerUtil = DatePickerUtil.getInstance();
                // Opens the two-column picker at the current year and month positions, offering
                // the labelled arrays.
                datePickerUtil.onOptionTwoPicker(yearPosition, monthPosition, "", "", yearArrayShow, monthArrayShow, getActivity(), new OptionTwoPicker.OnOptionPickListener() {
                    @SuppressLint("SetTextI18n")
                    @Override
                    public void onOptionPicked(int yearPosition, String year, int monthPosition, String month) {
                        // Stores the picked positions so the next opening starts from them.
                        FinancialTableFragment.this.yearPosition = yearPosition;
                        FinancialTableFragment.this.monthPosition = monthPosition;
                        // Builds two forms of the date. For month index 2, the label gets the year
                        // plus "-03" and the request date gets the year plus "03", the same layout
                        // initView parses. Index 9 gives "10" with no padding.
                        String dateString = yearArray[yearPosition];
                        String dateForRefresh = dateString;
                        dateString += "-";
                        if (Integer.valueOf(monthArray[monthPosition]) < 10) {
                            dateString += "0";
                            dateForRefresh += "0";
                        }
                        dateString += monthArray[monthPosition];
                        dateForRefresh += monthArray[monthPosition];
                        tvDate.setText(dateString);
                        FinancialTableFragment.this.dateString = dateForRefresh;
                        // Runs after dateString is updated, so the reload uses the newly picked
                        // date.
                        refreshData();
                    }
                }, null);
            }
        });
        // Subtitle views are looked up only for entries that exist. At most the first three
        // subtitles are shown.
        if (data != null && data.getSubtitles() != null && data.getSubtitles() != null && data.getSubtitles().size() > 0) {
            tvSubtitles1 = view.findViewById(R.id.tv_subtitles1);
            tvSubtitles1.setText(data.getSubtitles().get(0));
            if (data.getSubtitles().size() > 1) {
                tvSubtitles2 = view.findViewById(R.id.tv_subtitles2);
                tvSubtitles2.setText(data.getSubtitles().get(1));
            }
            if (data.getSubtitles().size() > 2) {
                tvSubtitles3 = view.findViewById(R.id.tv_subtitles3);
                tvSubtitles3.setText(data.getSubtitles().get(2));
            }
        }
        rvList = view.findViewById(R.id.rv_list);
        // The adapter is filled with the page from setData before the RecyclerView receives it. A
        // null page leaves it empty.
        rvAdapter = new FinancialTableAdapter(getActivity());
        rvAdapter.setAdapter(data);
        rvList.setLayoutManager(new LinearLayoutManager(getActivity()));
        rvList.setAdapter(rvAdapter);
    }

    public void refreshData() {
        getPresenter().requestData(statementId, dateString);
    }

    @Override
    public FinancialTablePresenter createPresenter() {
        return new FinancialTablePresenter();
    }

    /**
     * The refresh response holds every page, so the fragment takes the one at the index
     * TabViewAdapter gave it. getPages() must be non-null and long enough for that index.
     */
    @Override
    public void onLoadSuccess(FinancialTableType1Bean response, boolean needRefresh) {
        if (response != null) {
            rvAdapter.setAdapter(response.getPages().get(position));
        }
    }

    @Override
    public void onError(int errorCode, String message) {

    }

    private RecyclerView rvList;
    private TextView tvSubtitles1;
    private TextView tvSubtitles2;
    private TextView tvSubtitles3;
    private FinancialTableType1Bean.PagesBean data = null;
    /**
     * Index of this fragment's page within the statement, as set by TabViewAdapter.
     */
    private int position;
    private FinancialTableAdapter rvAdapter;
    /**
     * Indices into yearArray and monthArray for the date currently shown.
     */
    private int yearPosition = 0;
    private int monthPosition = 0;

    /**
     * Must run before the view is created, since initView reads both data and dateString.
     */
    public void setData(FinancialTableType1Bean.PagesBean data, int position, String statementId, String dateString) {
        this.data = data;
        this.position = position;
        this.statementId = statementId;
        this.dateString = dateString;
    }

    private String statementId;
    /**
     * Starts as the date from the activity and is replaced by year plus two-digit month after each
     * pick.
     */
    private String dateString;
}
