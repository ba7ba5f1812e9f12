/*
 * Drives an abstract statistics screen: a year/month picker, up to three server-defined filter
 * dropdowns, and a bar chart of income and outgo per x label. onCreate sets default years, filter
 * ids and empty selection lists, lets the subclass reset its query parameters, builds the views
 * and then calls refreshData, which hands off to the subclass's refreshBarData when chartType is
 * "1". The bar-chart callback stores the returned StatisticBean, rebuilds filter state from its
 * filter list in refreshSift, then fills the legend and BarChart. Opening a filter tab records its
 * id in filterId, and every later row tap, select-all and select-none is routed by comparing
 * filterId with the three stored ids. Submitting closes the panel and calls refreshData again, so
 * the subclass reads the selected-value lists at that point.
 */
package com.jalrodex.gongwubao.base.statistic;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.AppCompatCheckedTextView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jalrodex.common.activity.BaseMvpActivity;
import com.jalrodex.common.util.ScreenUtils;
import com.jalrodex.common.util.XMToast;
import com.jalrodex.gongwubao.R;
import com.jalrodex.gongwubao.util.picker.DatePickerUtil;
import com.jalrodex.gongwubao.widget.BarChart;
import com.jalrodex.picker.wheelpicker.picker.OptionTwoPicker;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Subclasses supply onResetParameters and refreshBarData. Everything else here is shared view and
 * filter state, read and written only on the UI thread through click listeners and view callbacks.
 */
public abstract class StatisticDataActivity extends BaseMvpActivity<IStatisticView,
        StatisticPresenter> implements IStatisticView, View.OnClickListener {
    /**全选*/
    private static final String TEXT_SIFT_ALL = "全选";
    /**全不选*/
    private static final String TEXT_SIFT_NULL = "全不选";
    /**整个activity*/
    private StatisticDataActivity context;
    /**动画 */
    private Animation animInFromTop;
    private ImageView ivBack;
    private TextView tvDate;
    private TextView tvSiftSubmit;
    /**
     * Checked state marks the filter tab whose panel is open. A second click on a checked tab
     * closes the panel instead of reopening it.
     */
    private AppCompatCheckedTextView tvSiftInOut;
    private AppCompatCheckedTextView tvSiftStatus;
    private AppCompatCheckedTextView tvSiftMember;
    private TextView tvSiftAll;
    /**
     * Holds one inflated row per filter value. refreshSiftList empties it and refills it after
     * every change.
     */
    private LinearLayout llSiftList;
    private FrameLayout flSiftInOut;
    private FrameLayout flSiftStatus;
    private FrameLayout flSiftMember;
    /**
     * Full-screen overlay that holds the filter panel. Its own click listener closes the panel, so
     * a tap outside the list dismisses it.
     */
    private LinearLayout llSiftContent;
    /**
     * The inner panel that slides in with animInFromTop each time a tab opens.
     */
    private LinearLayout llSiftParent;
    /**
     * Legend rows for each series. updateChartBar shows or hides them depending on whether the
     * incomes and outgos lists reach each x index.
     */
    private LinearLayout llIncome;
    private LinearLayout llOutcome;
    /**显示数据的控件**/
    private TextView tvIncome;
    private TextView tvOutcome;
    /**柱形图*/
    private BarChart chartBar;
    /**统计数据**/
    protected StatisticBean statisticBean;
    /**传入的数据类型*/
    protected String stType;
    /**传入的图形类型*/
    protected String chartType;
    /**请求地址**/
    protected String url;
    /**筛选条件**/
    protected List<List<String>> filters;
    /**人员*/
    protected List<String> filtersMemberList;
    /**收支*/
    protected List<String> filtersInOutList;
    /**状态*/
    protected List<String> filtersStatusList;
    /**筛选标题*/
    protected List<StatisticBean.FiltersBean> filtersBeanList;
    /**筛选数据*/
    protected StatisticBean.FiltersBean filtersMember;
    /**
     * The FiltersBean at index 1 of the server's filter list. Its value beans are mutated in place
     * by row taps, select-all and select-none, so the checked flags and filtersInOutList must be
     * changed together.
     */
    protected StatisticBean.FiltersBean filtersInOut;
    protected StatisticBean.FiltersBean filtersStatus;
    /**传入的一些参数*/
    protected String[] yearArray;
    /**
     * Parallel to yearArray and index-aligned with it. It is the text shown in the picker, with
     * "年" appended to each year.
     */
    protected String[] yearArrayShow;
    /**
     * Index-aligned with monthArrayShow. Position 0 ("全部") stands for the whole year, and the
     * picker callback then writes only the year into tvDate.
     */
    protected final String[] monthArray = new String[]{"0","1", "2", "3", "4","5","6","7","8","9","10","11","12"};
    protected final String[] monthArrayShow = new String[]{"全部","1月", "2月", "3月", "4月", "5月", "6月", "7月", "8月", "9月", "10月", "11月", "12月"};
    /**
     * Index into yearArray and yearArrayShow. onCreate sets it to the last entry, which is the
     * current year, and the picker callback overwrites it along with monthPosition.
     */
    protected int yearPosition = 0;
    protected int monthPosition = 0;
    /**筛选参数*/
    protected String filterId;
    /**
     * Ids that route every panel action. They start as "1", "2" and "3" so they are distinct
     * before any data arrives, and refreshSift replaces them with the server's getFilterId values.
     * If two filters share an id, the member branch is tested first and wins everywhere.
     */
    private String filterIdMember;
    private String filterIdInOut;
    private String filterIdStatus;
    /**
     * Parsed from each filter's getMin string in refreshSift with Integer.valueOf. That call
     * throws NumberFormatException when the text is null or not numeric.
     */
    protected int minMember = 0;
    protected int minInOut = 0;
    protected int minStatus = 0;
    /**
     * Number of values in each filter. When it is 1 or less, select-all is allowed even for
     * single-choice filters, and unchecking the only row is refused. It is left unchanged when a
     * filter arrives with null values.
     */
    protected int maxMember = 0;
    protected int maxInOut = 0;
    protected int maxStatus = 0;
    /**
     * When false, checking a row unchecks every other value and resets the selection list to that
     * one value, and select-all only shows the "不能多选" toast for filters with more than one value.
     */
    protected boolean isMultipleMember;
    protected boolean isMultipleInOut;
    protected boolean isMultipleStatus;
    /**
     * Replaced by the filter's getValueId in refreshSift. Before any data arrives it keeps "-1".
     */
    protected String allMember = "-1";
    protected String allInOut = "-1";
    protected String allStatus = "-1";
    /**
     * Default labels that refreshSift replaces with each filter's getName.
     */
    protected String typeMember = "人员";
    protected String typeInOut = "收支";
    protected String typeStatus = "状态";
    /**
     * Decides whether tvSiftAll reads "全不选" (everything checked) or "全选". refreshSift sets all
     * three flags to true whenever a response carries filters, and refreshSelectAllButton
     * recomputes them from the checked flags.
     */
    private boolean isSiftMemberAll;
    private boolean isSiftInOutAll;
    private boolean isSiftStatusAll;
    /**重置查询参数*/
    protected abstract void onResetParameters();
    /**刷新柱形图数据*/
    protected abstract void refreshBarData();

    /**
     * Layout inflated by the base activity; every findViewById in initView depends on these ids
     * being in it.
     */
    @Override
    protected int getLayoutId() {
        return R.layout.activity_statistic_data;
    }

    /**
     * Presenter for the MVP base class. The IStatisticView callbacks further down are where its
     * results land in this class.
     */
    @NonNull
    @Override
    public StatisticPresenter createPresenter() {
        return new StatisticPresenter();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    /**
     * Order matters here. yearArray must be built before yearPosition reads its length.
     * onResetParameters runs before the lists and views exist, so an override must not touch them.
     * clearSift needs the views from initView. refreshData comes last so the subclass sees all
     * defaults.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setSwipeBackEnable(false);
        context = this;
        animInFromTop = AnimationUtils.loadAnimation(this, R.anim.in_from_top);
        // Years range from 2000 to the current calendar year. yearPosition then selects the last
        // entry.
        initYearArray(2000);
        stType = "1";
        chartType = "1";
        yearPosition = yearArray.length - 1;
        onResetParameters();
        filters = new ArrayList<>();
        filtersMemberList = new ArrayList<>();
        filtersInOutList = new ArrayList<>();
        filtersStatusList = new ArrayList<>();
        // Placeholder ids keep the three panels distinguishable until refreshSift installs the
        // server ids.
        filterIdMember = "1";
        filterIdInOut = "2";
        filterIdStatus = "3";
        initView();
        clearSift();
        refreshData();
    }

    /**
     * Looks up every view and wires click listeners. All three filter tabs and the overlay start
     * hidden, and only filters present in a response make their tab visible.
     */
    private void initView() {
        ivBack = (ImageView) findViewById(R.id.iv_back);
        ivBack.setOnClickListener(this);
        tvDate = (TextView) findViewById(R.id.tv_date);
        tvDate.setOnClickListener(this);

        flSiftInOut = (FrameLayout) findViewById(R.id.fl_sift_in_out);
        flSiftInOut.setOnClickListener(this);
        flSiftInOut.setVisibility(View.GONE);
        flSiftStatus = (FrameLayout) findViewById(R.id.fl_sift_status);
        flSiftStatus.setOnClickListener(this);
        flSiftStatus.setVisibility(View.GONE);
        tvSiftInOut = (AppCompatCheckedTextView) findViewById(R.id.tv_sift_in_out);
        tvSiftStatus = (AppCompatCheckedTextView) findViewById(R.id.tv_sift_status);
        flSiftMember = (FrameLayout) findViewById(R.id.fl_sift_member);
        flSiftMember.setOnClickListener(this);
        flSiftMember.setVisibility(View.GONE);
        tvSiftMember = (AppCompatCheckedTextView) findViewById(R.id.tv_sift_member);
        llSiftContent = (LinearLayout) findViewById(R.id.ll_sift_content);
        llSiftContent.setOnClickListener(this);
        llSiftContent.setVisibility(View.GONE);
        tvSiftAll = (TextView) findViewById(R.id.tv_sift_all);
        tvSiftAll.setOnClickListener(this);
        tvSiftAll.setText(TEXT_SIFT_ALL);
        tvSiftSubmit = (TextView) findViewById(R.id.tv_sift_submit);
        tvSiftSubmit.setOnClickListener(this);
        llSiftList = (LinearLayout) findViewById(R.id.ll_sift_list);
        llSiftParent = (LinearLayout) findViewById(R.id.ll_sift_parent);
        /**柱形图*/
        tvIncome = (TextView) findViewById(R.id.tv_cutline_income);
        tvOutcome = (TextView) findViewById(R.id.tv_cutline_outcome);
        chartBar = (BarChart) findViewById(R.id.chart_bar);
        // The height is changed on the existing LayoutParams before the first layout pass, so the
        // chart fills its parent without an extra requestLayout call.
        chartBar.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
        llIncome = (LinearLayout) findViewById(R.id.ll_cutline_income);
        llOutcome = (LinearLayout) findViewById(R.id.ll_cutline_outcome);
    }

    /**yearMin年-当前年份*/
    protected void initYearArray(int yearMin) {
        final Calendar c = Calendar.getInstance();
        final int yearMax = c.get(Calendar.YEAR);
        int yearCount = yearMax - yearMin + 1;
        yearArray = new String[yearCount];
        yearArrayShow = new String[yearCount];
        for (int i = 0; i < yearCount; i++) {
            yearArray[i] = String.valueOf(i + yearMin);
            yearArrayShow[i] = String.valueOf(i + yearMin) + "年";
        }
    }

    /**
     * Only chartType "1" leads to a request. Any other value leaves the screen as it is.
     */
    private void refreshData() {
        if (TextUtils.equals(chartType, "1")) {
            refreshBarData();
        }
    }

    /**刷新筛选*/
    private void refreshSift() {
        if (statisticBean != null && statisticBean.getFilters() != null) {
            filtersBeanList = statisticBean.getFilters();
            isSiftMemberAll = true;
            isSiftInOutAll = true;
            isSiftStatusAll = true;
        }
        // Hiding all three tabs first means a response with fewer filters leaves the extra tabs
        // hidden.
        flSiftMember.setVisibility(View.GONE);
        flSiftInOut.setVisibility(View.GONE);
        flSiftStatus.setVisibility(View.GONE);
        if (filtersBeanList != null && filtersBeanList.size() > 0) {
            for (int i = 0; i < filtersBeanList.size(); i++) {
                StatisticBean.FiltersBean filtersBean = filtersBeanList.get(i);
                if (i == 0) {
                    filterIdMember = filtersBean.getFilterId();
                    filtersMember = filtersBean;
                    flSiftMember.setVisibility(View.VISIBLE);
                    tvSiftMember.setText(filtersBean.getName());
                    minMember = Integer.valueOf(filtersMember.getMin());
                    allMember = filtersBean.getValueId();
                    typeMember = filtersBean.getName();
                    isMultipleMember = filtersBean.isMultiple();
                    // The selection list is rebuilt from the server's checked flags, so it mirrors
                    // the bean until the user taps rows.
                    filtersMemberList.clear();
                    if (filtersBean.getValues() != null) {
                        for (int j = 0; j < filtersBean.getValues().size(); j++) {
                            if (filtersBean.getValues().get(j).isChecked()) {
                                filtersMemberList.add(filtersBean.getValues().get(j).getValue());
                            }
                        }
                        maxMember = filtersBean.getValues().size();
                    }
                } else if (i == 1) {
                    filterIdInOut = filtersBean.getFilterId();
                    filtersInOut = filtersBean;
                    flSiftInOut.setVisibility(View.VISIBLE);
                    tvSiftInOut.setText(filtersBean.getName());
                    minInOut = Integer.valueOf(filtersInOut.getMin());
                    allInOut = filtersBean.getValueId();
                    typeInOut = filtersBean.getName();
                    isMultipleInOut = filtersBean.isMultiple();
                    filtersInOutList.clear();
                    if (filtersBean.getValues() != null) {
                        for (int j = 0; j < filtersBean.getValues().size(); j++) {
                            if (filtersBean.getValues().get(j).isChecked()) {
                                filtersInOutList.add(filtersBean.getValues().get(j).getValue());
                            }
                        }
                        maxInOut = filtersBean.getValues().size();
                    }
                } else if (i == 2) {
                    filterIdStatus = filtersBean.getFilterId();
                    filtersStatus = filtersBean;
                    flSiftStatus.setVisibility(View.VISIBLE);
                    tvSiftStatus.setText(filtersBean.getName());
                    minStatus = Integer.valueOf(filtersStatus.getMin());
                    allStatus = filtersBean.getValueId();
                    typeStatus = filtersBean.getName();
                    isMultipleStatus = filtersBean.isMultiple();
                    filtersStatusList.clear();
                    if (filtersBean.getValues() != null) {
                        for (int j = 0; j < filtersBean.getValues().size(); j++) {
                            if (filtersBean.getValues().get(j).isChecked()) {
                                filtersStatusList.add(filtersBean.getValues().get(j).getValue());
                            }
                        }
                        maxStatus = filtersBean.getValues().size();
                    }
                }
            }
        }
    }

    /**
     * Recomputes the all-checked flag for whichever slot the filter's id matches and relabels
     * tvSiftAll. The loop ends true only when every value is checked. For example, flags true,
     * false, true give true at j=0, then false, and it stays false. Null or empty value lists
     * return early and leave the flag untouched.
     */
    private void refreshSelectAllButton(StatisticBean.FiltersBean filtersBean) {
        if (filtersBean == null) {
            return;
        }
        if (filtersBean.getValues() == null || filtersBean.getValues().size() < 1) {
            return;
        }
        if (TextUtils.equals(filtersBean.getFilterId(), filterIdMember)) {
            if (filtersBean.getValues() != null) {
                boolean isAll = false;
                for (int j = 0; j < filtersBean.getValues().size(); j++) {
                    if (j == 0) {
                        isAll = filtersBean.getValues().get(j).isChecked();
                    } else {
                        if (isAll && filtersBean.getValues().get(j).isChecked()) {
                            isAll = true;
                        } else {
                            isAll = false;
                        }
                    }
                }
                isSiftMemberAll = isAll;
            }
            if (isSiftMemberAll) {
                tvSiftAll.setText(TEXT_SIFT_NULL);
            } else {
                tvSiftAll.setText(TEXT_SIFT_ALL);
            }
        } else if (TextUtils.equals(filtersBean.getFilterId(), filterIdInOut)) {
            if (filtersBean.getValues() != null) {
                boolean isAll = false;
                for (int j = 0; j < filtersBean.getValues().size(); j++) {
                    if (j == 0) {
                        isAll = filtersBean.getValues().get(j).isChecked();
                    } else {
                        if (isAll && filtersBean.getValues().get(j).isChecked()) {
                            isAll = true;
                        } else {
                            isAll = false;
                        }
                    }
                }
                isSiftInOutAll = isAll;
            }
            if (isSiftInOutAll) {
                tvSiftAll.setText(TEXT_SIFT_NULL);
            } else {
                tvSiftAll.setText(TEXT_SIFT_ALL);
            }
        } else if (TextUtils.equals(filtersBean.getFilterId(), filterIdStatus)) {
            if (filtersBean.getValues() != null) {
                boolean isAll = false;
                for (int j = 0; j < filtersBean.getValues().size(); j++) {
                    if (j == 0) {
                        isAll = filtersBean.getValues().get(j).isChecked();
                    } else {
                        if (isAll && filtersBean.getValues().get(j).isChecked()) {
                            isAll = true;
                        } else {
                            isAll = false;
                        }
                    }
                }
                isSiftStatusAll = isAll;
            }
            if (isSiftStatusAll) {
                tvSiftAll.setText(TEXT_SIFT_NULL);
            } else {
                tvSiftAll.setText(TEXT_SIFT_ALL);
            }
        }
    }

    /**
     * Empties the row container before rebuilding, so rows never accumulate. It then renders the
     * matching filter and syncs the select-all label. An id matching no slot just leaves the list
     * empty.
     */
    private void refreshSiftList(final String filterTypeId) {
        llSiftList.removeAllViews();
        if (TextUtils.equals(filterTypeId, filterIdMember)) {
            refreshSiftListView(filtersMember);
            refreshSelectAllButton(filtersMember);
        } else if (TextUtils.equals(filterTypeId, filterIdInOut)) {
            refreshSiftListView(filtersInOut);
            refreshSelectAllButton(filtersInOut);
        } else if (TextUtils.equals(filterTypeId, filterIdStatus)) {
            refreshSiftListView(filtersStatus);
            refreshSelectAllButton(filtersStatus);
        }
    }

    /**
     * Inflates one row per value, showing its name and checked flag. Each row's click handler
     * reads the field filterId at tap time, not this bean. It therefore relies on filterId naming
     * the open panel, which the tab clicks set.
     */
    private void refreshSiftListView(StatisticBean.FiltersBean filtersBean) {
        if (filtersBean == null) {
            return;
        }
        if (filtersBean.getValues() == null || filtersBean.getValues().size() < 1) {
            return;
        }
        for (int i = 0; i < filtersBean.getValues().size(); i++) {
            final int position = i;
            final StatisticBean.FiltersBean.ValuesBean valuesBean = filtersBean.getValues().get(position);
            final View view = LayoutInflater.from(context).inflate(R.layout.item_statistic_sift_item, null);
            final TextView tvName = (TextView) view.findViewById(R.id.tv_sift_name);
            final AppCompatCheckedTextView tvCheck = (AppCompatCheckedTextView) view.findViewById(R.id.tv_sift_check);
            final View viewLine = view.findViewById(R.id.view_sift_line);
            tvName.setText(valuesBean.getName());
            tvCheck.setChecked(valuesBean.isChecked());
            viewLine.setVisibility(View.VISIBLE);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Flips the row's check mark and then writes the new state into the matching
                    // FiltersBean before adjusting the selection list.
                    boolean isChecked;
                    if (tvCheck.isChecked()) {
                        isChecked = false;
                    } else {
                        isChecked = true;
                    }
                    tvCheck.setChecked(isChecked);
                    // For a single-choice filter, checking a row clears the list and unchecks
                    // every value, then re-checks the tapped position, so exactly one value stays
                    // checked and listed.
                    if (TextUtils.equals(filterId, filterIdMember)) {
                        filtersMember.getValues().get(position).setChecked(isChecked);
                        if (isChecked) {
                            if (!isMultipleMember) {
                                filtersMemberList.clear();
                                for (StatisticBean.FiltersBean.ValuesBean valuesBean : filtersMember.getValues()) {
                                    valuesBean.setChecked(false);
                                    if (TextUtils.equals(valuesBean.getValue(), filtersMember.getValues().get(position).getValue())) {
                                        filtersMember.getValues().get(position).setChecked(true);
                                    }
                                }
                            }
                            filtersMemberList.add(filtersMember.getValues().get(position).getValue());
                        } else {
                            // Unchecking removes the first equal value from the list when the
                            // filter has several values. With a single value, the row and bean are
                            // forced back to checked, so that filter can never end up empty this
                            // way.
                            if (maxMember > 1) {
                                filtersMemberList.remove(filtersMember.getValues().get(position).getValue());
                            } else {
                                tvCheck.setChecked(true);
                                filtersMember.getValues().get(position).setChecked(true);
                            }
                        }
                        // Rebuilding from inside the row's own handler discards this row view. The
                        // state was already written to the bean, so the new row shows it, and the
                        // select-all label is recomputed.
                        refreshSiftList(filterIdMember);
                    } else if (TextUtils.equals(filterId, filterIdInOut)) {
                        filtersInOut.getValues().get(position).setChecked(isChecked);
                        if (isChecked) {
                            if (!isMultipleInOut) {
                                filtersInOutList.clear();
                                for (StatisticBean.FiltersBean.ValuesBean valuesBean : filtersInOut.getValues()) {
                                    valuesBean.setChecked(false);
                                    if (TextUtils.equals(valuesBean.getValue(), filtersInOut.getValues().get(position).getValue())) {
                                        filtersInOut.getValues().get(position).setChecked(true);
                                    }
                                }
                            }
                            filtersInOutList.add(filtersInOut.getValues().get(position).getValue());
                        } else {
                            if (maxInOut > 1) {
                                filtersInOutList.remove(filtersInOut.getValues().get(position).getValue());
                            } else {
                                tvCheck.setChecked(true);
                                filtersInOut.getValues().get(position).setChecked(true);
                            }
                        }
                        refreshSiftList(filterIdInOut);
                    } else if (TextUtils.equals(filterId, filterIdStatus)) {
                        filtersStatus.getValues().get(position).setChecked(isChecked);
                        if (isChecked) {
                            if (!isMultipleStatus) {
                                filtersStatusList.clear();
                                for (StatisticBean.FiltersBean.ValuesBean valuesBean : filtersStatus.getValues()) {
                                    valuesBean.setChecked(false);
                                    if (TextUtils.equals(valuesBean.getValue(), filtersStatus.getValues().get(position).getValue())) {
                                        filtersStatus.getValues().get(position).setChecked(true);
                                    }
                                }
                            }
                            filtersStatusList.add(filtersStatus.getValues().get(position).getValue());
                        } else {
                            if (maxStatus > 1) {
                                filtersStatusList.remove(filtersStatus.getValues().get(position).getValue());
                            } else {
                                tvCheck.setChecked(true);
                                filtersStatus.getValues().get(position).setChecked(true);
                            }
                        }
                        refreshSiftList(filterIdStatus);
                    }
                }
            });
            llSiftList.addView(view);
        }
    }

    /**
     * Legend totals are shown as the bean's raw income and outgo strings. A null bean leaves the
     * previous chart and totals in place.
     */
    private void refreshChartBar(StatisticBean bean) {
        if (bean != null) {
            tvIncome.setText(bean.getIncome());
            tvOutcome.setText(bean.getOutgo());
            updateChartBar(bean.getBarchart());
        }
    }

    /**
     * Builds one XLabel per x value, pairing index i with incomes[i] and outgos[i] and defaulting
     * a missing entry to 0. Legend visibility is reset on every iteration, so it ends up
     * reflecting the last label only. For example, 3 labels with 2 incomes end with llIncome
     * hidden. Float.valueOf throws NumberFormatException on non-numeric entries.
     */
    private void updateChartBar(StatisticBean.BarchartBean barchartBean) {
        if (barchartBean != null) {
            if (barchartBean.getXFull() != null) {
                StatisticBean.BarchartBean.XFullBean xBean = barchartBean.getXFull();
                chartBar.setxUnit(xBean.getUnit());
                if (xBean.getValues() != null && xBean.getValues().size() > 0) {
                    ArrayList<BarChart.XLabel> xLabels = new ArrayList<>();
                    for (int i = 0; i < xBean.getValues().size(); i++) {
                        String label = xBean.getValues().get(i);
                        float income = 0;
                        float outcome = 0;
                        if (barchartBean.getIncomes() != null && i < barchartBean.getIncomes().size()) {
                            income = Float.valueOf(barchartBean.getIncomes().get(i));
                            llIncome.setVisibility(View.VISIBLE);
                        } else {
                            llIncome.setVisibility(View.GONE);
                        }
                        if (barchartBean.getOutgos() != null && i < barchartBean.getOutgos().size()) {
                            outcome = Float.valueOf(barchartBean.getOutgos().get(i));
                            llOutcome.setVisibility(View.VISIBLE);
                        } else {
                            llOutcome.setVisibility(View.GONE);
                        }
                        xLabels.add(new BarChart.XLabel(label, income, outcome));
                    }
                    chartBar.setxLabels(xLabels);
                }
            }
            if (barchartBean.getY() != null) {
                StatisticBean.BarchartBean.YBean yBean = barchartBean.getY();
                chartBar.setyUnit(yBean.getUnit());
                if (yBean.getValues() != null && yBean.getValues().size() > 0) {
                    ArrayList<BarChart.YLabel> yLabels = new ArrayList<>();
                    for (String value : yBean.getValues()) {
                        // The y label keeps the server's text for display, while its numeric
                        // position comes from parsing that same text.
                        yLabels.add(new BarChart.YLabel(value, Float.parseFloat(value)));
                    }
                    chartBar.setyLabels(yLabels);
                }
            }
            // Each size is converted from dp separately. A grid cell is three bar widths plus one
            // gap, that is 3 × dp2px(10) + dp2px(5) pixels.
            final int barWidth = ScreenUtils.dp2px(10);
            final int groupSpace = ScreenUtils.dp2px(5);
            final int gridWidth = barWidth * 3 + groupSpace;
            chartBar.setSizeUnit(ScreenUtils.dp2px(14));
            chartBar.setSizeLabel(ScreenUtils.dp2px(16));
            chartBar.setBarWidth(barWidth);
            chartBar.setGridWidth(gridWidth);
            chartBar.setBarColor(context.getResources().getColor(R.color.color_dot_income), context.getResources().getColor(R.color.color_dot_outcome));
            chartBar.setShowYUnit(true);
            // Called after every setter so the chart redraws once with the complete configuration.
            chartBar.notifyDataChanged();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Only the bar-chart callback updates this screen. The list, pie and error callbacks leave it
     * unchanged.
     */
    @Override
    public void onLoadSuccess(StatisticBean statisticBean, boolean isRefresh) {

    }

    /**
     * A null response is ignored. Filters are rebuilt before the chart so the tab labels and
     * selection lists match the data being drawn.
     */
    @Override
    public void onLoadChartBarDataSuc(StatisticBean response) {
        if (response != null) {
            statisticBean = response;
            refreshSift();
            refreshChartBar(response);
        }
    }

    @Override
    public void onLoadChartPieDataSuc(StatisticBean response) {

    }

    @Override
    public void onLoadListDataSuc(StatisticBean response, boolean isRefresh) {

    }

    @Override
    public void onError(int errorCode, String errorMsg) {

    }

    /**
     * Single dispatcher for the back button, date label, the three tabs, the overlay, select-all
     * and submit, chosen by the clicked view's id.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_date:
                // The picker opens on the stored year and month positions. Its callback parameters
                // shadow the fields, so the results are written back through context.
                DatePickerUtil.getInstance()
                        .onOptionTwoPicker(yearPosition, monthPosition, "", "", yearArrayShow, monthArrayShow, this, new OptionTwoPicker.OnOptionPickListener() {
                            @SuppressLint("SetTextI18n")
                            @Override
                            public void onOptionPicked(int yearPosition, String year, int monthPosition, String month) {
                                context.yearPosition = yearPosition;
                                context.monthPosition = monthPosition;
                                // For example, a picked month position of 3 gives the year text
                                // followed by "-03". Month positions 10 to 12 get no leading zero,
                                // and position 0 yields the year alone.
                                String dateString = yearArray[yearPosition];
                                if (monthPosition > 0) {
                                    dateString += "-";
                                    if (Integer.valueOf(monthArray[monthPosition]) < 10) {
                                        dateString += "0";
                                    }
                                    dateString += monthArray[monthPosition];
                                }
                                tvDate.setText(dateString);
                                refreshData();
                            }
                        }, null);

                // Runs right after the picker is shown, not after a pick, so any open filter panel
                // is closed as the picker appears.
                clearSift();
                llSiftContent.setVisibility(View.GONE);
                break;
            // Toggles the member panel. When closed, it resets every tab, highlights this one,
            // shows and animates the panel and renders its rows. When already open, it just
            // closes.
            case R.id.fl_sift_member:
                if (!tvSiftMember.isChecked()) {
                    clearSift();
                    tvSiftMember.setChecked(true);
                    tvSiftMember.setTextColor(getResources().getColor(R.color.color_sift_text_selected));
                    llSiftContent.setVisibility(View.VISIBLE);
                    llSiftParent.startAnimation(animInFromTop);
                    refreshSiftList(filterIdMember);
                    // Sets the label from the stored flag after refreshSiftList may have
                    // recomputed it. The two agree when the flag was derived from the current
                    // checked values.
                    if (isSiftMemberAll) {
                        tvSiftAll.setText(TEXT_SIFT_NULL);
                    } else {
                        tvSiftAll.setText(TEXT_SIFT_ALL);
                    }
                    // Set after the rows are built. Row taps only read filterId later, when they
                    // happen, so the order does not affect routing.
                    filterId = filterIdMember;
                } else {
                    clearSift();
                    llSiftContent.setVisibility(View.GONE);
                }
                break;
            case R.id.fl_sift_in_out:
                if (!tvSiftInOut.isChecked()) {
                    clearSift();
                    tvSiftInOut.setChecked(true);
                    tvSiftInOut.setTextColor(getResources().getColor(R.color.color_sift_text_selected));
                    llSiftContent.setVisibility(View.VISIBLE);
                    llSiftParent.startAnimation(animInFromTop);
                    refreshSiftList(filterIdInOut);
                    if (isSiftInOutAll) {
                        tvSiftAll.setText(TEXT_SIFT_NULL);
                    } else {
                        tvSiftAll.setText(TEXT_SIFT_ALL);
                    }
                    filterId = filterIdInOut;
                } else {
                    clearSift();
                    llSiftContent.setVisibility(View.GONE);
                }
                break;
            case R.id.fl_sift_status:
                if (!tvSiftStatus.isChecked()) {
                    clearSift();
                    tvSiftStatus.setChecked(true);
                    tvSiftStatus.setTextColor(getResources().getColor(R.color.color_sift_text_selected));
                    llSiftContent.setVisibility(View.VISIBLE);
                    llSiftParent.startAnimation(animInFromTop);
                    refreshSiftList(filterIdStatus);
                    if (isSiftStatusAll) {
                        tvSiftAll.setText(TEXT_SIFT_NULL);
                    } else {
                        tvSiftAll.setText(TEXT_SIFT_ALL);
                    }
                    filterId = filterIdStatus;
                } else {
                    clearSift();
                    llSiftContent.setVisibility(View.GONE);
                }
                break;
            // Tapping the overlay behaves like closing the open tab.
            case R.id.ll_sift_content:
                clearSift();
                llSiftContent.setVisibility(View.GONE);
                break;
            // Toggles between select-none and select-all for the open panel. Before any panel is
            // opened filterId is null, so nothing matches. For a single-choice filter with several
            // values, selectAll only shows a toast and the flag stays false.
            case R.id.tv_sift_all:
                if (TextUtils.equals(filterId, filterIdMember)) {
                    if (isSiftMemberAll) {
                        selectNull();
                        tvSiftAll.setText(TEXT_SIFT_ALL);
                        isSiftMemberAll = false;
                    } else {
                        selectAll();
                        if (isMultipleMember || maxMember <= 1) {
                            tvSiftAll.setText(TEXT_SIFT_NULL);
                            isSiftMemberAll = true;
                        }
                    }
                } else if (TextUtils.equals(filterId, filterIdInOut)) {
                    if (isSiftInOutAll) {
                        selectNull();
                        tvSiftAll.setText(TEXT_SIFT_ALL);
                        isSiftInOutAll = false;
                    } else {
                        selectAll();
                        if (isMultipleInOut || maxInOut <= 1) {
                            tvSiftAll.setText(TEXT_SIFT_NULL);
                            isSiftInOutAll = true;
                        }
                    }
                } else if (TextUtils.equals(filterId, filterIdStatus)) {
                    if (isSiftStatusAll) {
                        selectNull();
                        tvSiftAll.setText(TEXT_SIFT_ALL);
                        isSiftStatusAll = false;
                    } else {
                        selectAll();
                        if (isMultipleStatus || maxStatus <= 1) {
                            tvSiftAll.setText(TEXT_SIFT_NULL);
                            isSiftStatusAll = true;
                        }
                    }
                }
                break;
            // Closes the panel and reloads. The subclass's refreshBarData is expected to read the
            // selection lists as they stand now.
            case R.id.tv_sift_submit:
                clearSift();
                llSiftContent.setVisibility(View.GONE);
                refreshData();
                break;
            default:
                break;
        }
    }

    /**
     * Resets only the three tab headers to unchecked with the unselected colour. Callers hide
     * llSiftContent themselves when the panel should close.
     */
    private void clearSift() {
        tvSiftInOut.setChecked(false);
        tvSiftInOut.setTextColor(getResources().getColor(R.color.color_sift_text_unselected));
        tvSiftStatus.setChecked(false);
        tvSiftStatus.setTextColor(getResources().getColor(R.color.color_sift_text_unselected));
        tvSiftMember.setChecked(false);
        tvSiftMember.setTextColor(getResources().getColor(R.color.color_sift_text_unselected));
    }

    /**
     * Checks every value and rebuilds the open filter's list in value order. It is allowed for
     * multi-choice filters or filters with at most one value, and otherwise shows the "不能多选" toast
     * and changes nothing.
     */
    private void selectAll() {
        if (TextUtils.equals(filterId, filterIdMember)) {
            if (isMultipleMember || maxMember <= 1) {
                filtersMemberList.clear();
                for (StatisticBean.FiltersBean.ValuesBean valuesBean : filtersMember.getValues()) {
                    valuesBean.setChecked(true);
                    filtersMemberList.add(valuesBean.getValue());
                }
                refreshSiftList(filterIdMember);
            } else {
                XMToast.makeText("不能多选", Toast.LENGTH_SHORT).show();
            }
        } else if (TextUtils.equals(filterId, filterIdInOut)) {
            if (isMultipleInOut || maxInOut <= 1) {
                filtersInOutList.clear();
                for (StatisticBean.FiltersBean.ValuesBean valuesBean : filtersInOut.getValues()) {
                    valuesBean.setChecked(true);
                    filtersInOutList.add(valuesBean.getValue());
                }
                refreshSiftList(filterIdInOut);
            } else {
                XMToast.makeText("不能多选", Toast.LENGTH_SHORT).show();
            }
        } else if (TextUtils.equals(filterId, filterIdStatus)) {
            if (isMultipleStatus || maxStatus <= 1) {
                filtersStatusList.clear();
                for (StatisticBean.FiltersBean.ValuesBean valuesBean : filtersStatus.getValues()) {
                    valuesBean.setChecked(true);
                    filtersStatusList.add(valuesBean.getValue());
                }
                refreshSiftList(filterIdStatus);
            } else {
                XMToast.makeText("不能多选",Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Unchecks every value of the open filter and empties its list without the single-value guard
     * that row taps apply, so this path can leave a filter with nothing selected.
     */
    private void selectNull() {
        if (TextUtils.equals(filterId, filterIdMember)) {
            filtersMemberList.clear();
            for (StatisticBean.FiltersBean.ValuesBean valuesBean : filtersMember.getValues()) {
                valuesBean.setChecked(false);
            }
            refreshSiftList(filterIdMember);
        } else if (TextUtils.equals(filterId, filterIdInOut)) {
            filtersInOutList.clear();
            for (StatisticBean.FiltersBean.ValuesBean valuesBean : filtersInOut.getValues()) {
                valuesBean.setChecked(false);
            }
            refreshSiftList(filterIdInOut);
        } else if (TextUtils.equals(filterId, filterIdStatus)) {
            filtersStatusList.clear();
            for (StatisticBean.FiltersBean.ValuesBean valuesBean : filtersStatus.getValues()) {
                valuesBean.setChecked(false);
            }
            refreshSiftList(filterIdStatus);
        }
    }
}
