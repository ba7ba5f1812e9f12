/*
 * Abstract base screen for statistics that lets the user pick a year and month, switch among bar,
 * pie and list views, and narrow results through up to three server-defined filter groups shown as
 * tabs over a drop-down checklist. onCreate sets defaults, lets the subclass adjust them through
 * onResetParameters, builds the views and calls refreshData, which dispatches on chartType to the
 * subclass's refreshBarData, refreshPieData or refreshListData. When a list response arrives as a
 * refresh, refreshSift copies its filter groups into per-group fields (id, bean, min, max,
 * multiple flag and the list of checked values) that the checklist, the select-all button and
 * subclasses share. Row clicks and select-all change both the beans' checked flags and those value
 * lists. After start-up, data is requested again only on submit, a date pick, a chart switch or a
 * pull. The presenter callbacks stop the recycler's refresh indicator, and only the list callback
 * keeps the response.
 */
package com.jalrodex.gongwubao.base.statistic;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.AppCompatCheckedTextView;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jalrodex.common.activity.BaseMvpActivity;
import com.jalrodex.common.util.XMToast;
import com.jalrodex.common.widget.PtrRecyclerView;
import com.jalrodex.gongwubao.R;
import com.jalrodex.gongwubao.util.picker.DatePickerUtil;
import com.jalrodex.picker.wheelpicker.picker.OptionTwoPicker;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.List;

/**
 * Subclasses supply the title, the starting parameters, the three loaders and list paging. The
 * shared state they read to build requests is protected: year and month positions, chartType,
 * stType, the group beans and the checked-value lists.
 */
public abstract class StatisticActivity extends BaseMvpActivity<IStatisticView, StatisticPresenter> implements IStatisticView, View.OnClickListener, PtrRecyclerView.OnRefreshListener {

    /**
     * Self reference used inside the date picker's listener, whose parameters shadow yearPosition
     * and monthPosition, so the chosen positions still reach the activity's fields.
     */
    private StatisticActivity context;
    /**
     * Loaded once in onCreate and replayed on llSiftParent each time a filter tab opens its panel.
     */
    private Animation animInFromTop;
    private TextView tvDate;
    private FrameLayout flSelectBar;
    private FrameLayout flSelectPie;
    private FrameLayout flSelectList;
    private AppCompatCheckedTextView tvSelectBar;
    private AppCompatCheckedTextView tvSelectPie;
    private AppCompatCheckedTextView tvSelectList;
    private FrameLayout flSiftInOut;
    private FrameLayout flSiftStatus;
    private AppCompatCheckedTextView tvSiftInOut;
    private AppCompatCheckedTextView tvSiftStatus;
    private PtrRecyclerView rvList;
    /**
     * Receives the chart link once at creation; a refresh replaces its data and paging appends to
     * it.
     */
    private StatisticAdapter statisticAdapter;
    private LinearLayout llSiftContent;
    private TextView tvSiftAll;
    private TextView tvSiftSubmit;
    private LinearLayout llSiftList;
    private FrameLayout flSiftMember;
    private AppCompatCheckedTextView tvSiftMember;
    private LinearLayout llSiftParent;

    //年月份数组
    protected String[] yearArray;
    /**
     * Same years as yearArray with the 年 suffix, for the picker; both arrays share indexes, so
     * yearPosition indexes either one.
     */
    protected String[] yearArrayShow;
    /**
     * Index 0 means the whole year: it is shown as 全部 and leaves the month out of the date text.
     * Indexes 1 to 12 are the months, so monthPosition equals the month number.
     */
    protected final String[] monthArray = {"0", "1", "2", "3", "4", "5", "6", "7", "8", "9", "10", "11", "12"};
    protected final String[] monthArrayShow = {"全部", "1月", "2月", "3月", "4月", "5月", "6月", "7月", "8月", "9月", "10月", "11月", "12月"};

    //年月份位置
    protected int yearPosition = 0;
    /**
     * Starts at 0, the whole year; onCreate moves yearPosition to the last index, the current
     * year.
     */
    protected int monthPosition = 0;

    //筛选参数
    protected List<List<String>> filters;
    /**
     * Set to "1" in onCreate before onResetParameters, so the hook can override it; this class
     * never reads it.
     */
    protected String stType;
    /**
     * Selects the loader in refreshData: "1" bar, "2" pie, "3" list. Any other value makes
     * refreshData do nothing, and only "3" allows paging on pull-up.
     */
    protected String chartType;
    protected String chartBarLink;

    /**
     * Id of the group whose checklist is open, set when a tab opens. Row clicks, selectAll and
     * selectNull act on the group whose id equals it, and do nothing when it matches none.
     */
    protected String filterId;

    //标识
    private static final String TEXT_SIFT_ALL = "全选";
    /**
     * The select-all button shows 全选 while some value of the open group is unchecked and 全不选 once
     * all are checked, so its text names what the next tap does.
     */
    private static final String TEXT_SIFT_NULL = "全不选";

    protected String url;

    //接口对象
    protected StatisticBean statisticBean;

    /**
     * Groups from the last response that carried filters. They are kept when a later response has
     * none, and the tabs are rebuilt from them. Only indexes 0 to 2 are used.
     */
    protected List<StatisticBean.FiltersBean> filtersBeanList;

    /**
     * Beans of the first, second and third filter group. The checklist edits their values' checked
     * flags in place, so checks survive closing and reopening the panel.
     */
    protected StatisticBean.FiltersBean filtersMember;
    protected StatisticBean.FiltersBean filtersInOut;
    protected StatisticBean.FiltersBean filtersStatus;

    //筛选参数数量
    protected int minMember = 0;
    protected int minInOut = 0;
    protected int minStatus = 0;
    /**
     * max is the number of values in the group and stays unchanged when the group has no values;
     * min is parsed from the group's min string. Both feed belowMinimum. A max of 1 or less lets
     * select-all run in a single-select group and keeps the only value from being unchecked.
     */
    protected int maxMember = 0;
    protected int maxInOut = 0;
    protected int maxStatus = 0;

    //全部筛选参数id
    protected String allMember = "-1";
    /**
     * Default -1 until refreshSift sets each one from its group's valueId.
     */
    protected String allInOut = "-1";
    protected String allStatus = "-1";

    //全部筛选参数名称
    protected String typeMember = "人员";
    /**
     * Default labels, replaced by each group's name in refreshSift so they match the tab text.
     */
    protected String typeInOut = "收支";
    protected String typeStatus = "状态";

    //是否多选
    protected boolean isMultipleMember;
    /**
     * Taken from each group's multiple flag. When false, checking a value unchecks the others, and
     * select-all is refused with a toast unless the group has at most one value.
     */
    protected boolean isMultipleInOut;
    protected boolean isMultipleStatus;

    //是否全选
    private boolean isSiftMemberAll;
    /**
     * True while every value of the group is checked. refreshSift sets all three to true, and
     * refreshSelectAllButton recomputes the open group's flag from the actual checks.
     */
    private boolean isSiftInOutAll;
    private boolean isSiftStatusAll;

    //筛选参数id
    private String filterIdMember;
    /**
     * Start as "1", "2" and "3" and are replaced by the groups' own filter ids in refreshSift.
     * Groups are told apart only by comparing against these, and the member branch is tested
     * first, then in-out, then status.
     */
    private String filterIdInOut;
    private String filterIdStatus;

    //筛选参数列表
    protected List<String> filtersMemberList;
    /**
     * Value strings of the checked options of each group. Row clicks, selectAll and selectNull
     * keep them in step with the beans' checked flags, and refreshSift rebuilds them from a
     * response.
     */
    protected List<String> filtersInOutList;
    protected List<String> filtersStatusList;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_statistic;
    }

    @NonNull
    @Override
    public StatisticPresenter createPresenter() {
        return new StatisticPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        context = StatisticActivity.this;
        animInFromTop = AnimationUtils.loadAnimation(this, R.anim.in_from_top);
        // The years are built first because yearPosition is taken from the array's length below;
        // the last index is the current year.
        initYearArray(2000);
        // Set before onResetParameters, so any values the hook assigns take precedence.
        stType = "1";
        chartType = "1";
        yearPosition = yearArray.length - 1;
        // Runs before the lists below exist and before initView, so filters and the three value
        // lists are still null inside the hook. A chartBarLink set here is what initView hands to
        // the adapter.
        onResetParameters();

        filters = new ArrayList<>();
        filtersMemberList = new ArrayList<>();
        filtersInOutList = new ArrayList<>();
        filtersStatusList = new ArrayList<>();
        // Starting group ids; refreshSift replaces them with the ids a list response carries.
        filterIdMember = "1";
        filterIdInOut = "2";
        filterIdStatus = "3";

        // Views must exist before clearSelect, clearSift and refreshData touch them.
        initView();

        clearSelect();
        tvSelectBar.setChecked(true);
        clearSift();

        // Loads whichever view chartType selects, which starts as the bar chart unless the hook
        // changed it.
        refreshData();
    }


    //初始化年月份数组
    protected void initYearArray(int yearMin) {
        // The size is yearMax - yearMin + 1. With yearMin 2000 and a current year ten later, 11
        // entries run from "2000" at index 0 to the current year at index 10. A yearMin above the
        // current year makes the size negative, and creating the array throws.
        int yearMax = Calendar.getInstance().get(Calendar.YEAR);
        yearArray = new String[yearMax - yearMin + 1];
        yearArrayShow = new String[yearMax - yearMin + 1];
        for (int i = 0; i < yearArray.length; i++) {
            yearArray[i] = String.valueOf(i + yearMin);
            // i + yearMin is added as int first and then joined with 年, giving text such as 2000年.
            yearArrayShow[i] = i + yearMin + "年";
        }
    }


    /**
     * Looks up every view and makes this activity the click listener. The three filter tabs and
     * the panel start hidden until refreshSift shows tabs for the groups a response sends.
     */
    private void initView() {

        setCurrentTitle();

        tvDate = (TextView) findViewById(R.id.tv_date);
        tvDate.setOnClickListener(this);

        flSelectBar = (FrameLayout) findViewById(R.id.fl_select_bar);
        flSelectBar.setOnClickListener(this);
        flSelectPie = (FrameLayout) findViewById(R.id.fl_select_pie);
        flSelectPie.setOnClickListener(this);
        flSelectList = (FrameLayout) findViewById(R.id.fl_select_list);
        flSelectList.setOnClickListener(this);

        tvSelectBar = (AppCompatCheckedTextView) findViewById(R.id.tv_select_bar);
        tvSelectPie = (AppCompatCheckedTextView) findViewById(R.id.tv_select_pie);
        tvSelectList = (AppCompatCheckedTextView) findViewById(R.id.tv_select_list);

        flSiftInOut = (FrameLayout) findViewById(R.id.fl_sift_in_out);
        flSiftInOut.setOnClickListener(this);
        flSiftInOut.setVisibility(View.GONE);

        flSiftStatus = (FrameLayout) findViewById(R.id.fl_sift_status);
        flSiftStatus.setOnClickListener(this);
        flSiftStatus.setVisibility(View.GONE);

        tvSiftInOut = (AppCompatCheckedTextView) findViewById(R.id.tv_sift_in_out);
        tvSiftStatus = (AppCompatCheckedTextView) findViewById(R.id.tv_sift_status);

        rvList = (PtrRecyclerView) findViewById(R.id.rv_list);
        // Pull-up calls onPullUp, which pages only in list mode.
        rvList.setMode(PtrRecyclerView.Mode.PULL_UP);
        rvList.setRefreshListener(this);
        rvList.setLayoutManager(new LinearLayoutManager(this));
        statisticAdapter = new StatisticAdapter(this);
        // Reads chartBarLink as onResetParameters left it; later changes to the field don't reach
        // the adapter.
        statisticAdapter.setChartBarLink(chartBarLink);
        rvList.setAdapter(statisticAdapter);

        llSiftContent = (LinearLayout) findViewById(R.id.ll_sift_content);
        // The panel's backdrop is clickable, and a tap on it closes the panel the same way a
        // second tap on an open tab does.
        llSiftContent.setOnClickListener(this);
        llSiftContent.setVisibility(View.GONE);

        tvSiftAll = (TextView) findViewById(R.id.tv_sift_all);
        tvSiftAll.setOnClickListener(this);
        tvSiftAll.setText(TEXT_SIFT_ALL);
        tvSiftSubmit = (TextView) findViewById(R.id.tv_sift_submit);
        tvSiftSubmit.setOnClickListener(this);
        llSiftList = (LinearLayout) findViewById(R.id.ll_sift_list);
        flSiftMember = (FrameLayout) findViewById(R.id.fl_sift_member);
        flSiftMember.setOnClickListener(this);
        flSiftMember.setVisibility(View.GONE);
        tvSiftMember = (AppCompatCheckedTextView) findViewById(R.id.tv_sift_member);
        llSiftParent = (LinearLayout) findViewById(R.id.ll_sift_parent);
    }


    //刷新筛选栏
    private void refreshSift() {
        // Only a response that carries filters replaces filtersBeanList and resets the three
        // all-checked flags; otherwise the previous groups are shown again.
        if (statisticBean != null && statisticBean.getFilters() != null) {
            filtersBeanList = statisticBean.getFilters();

            isSiftMemberAll = true;
            isSiftInOutAll = true;
            isSiftStatusAll = true;
        }

        // All tabs are hidden first, so a response with fewer groups shows only as many tabs as it
        // has groups, in the order member, in-out, status.
        flSiftMember.setVisibility(View.GONE);
        flSiftInOut.setVisibility(View.GONE);
        flSiftStatus.setVisibility(View.GONE);

        if (filtersBeanList != null && filtersBeanList.size() > 0) {
            // Groups map by position: index 0 to the member tab, 1 to in-out and 2 to status. Any
            // further group is ignored.
            for (int i = 0; i < filtersBeanList.size(); i++) {
                StatisticBean.FiltersBean filtersBean = filtersBeanList.get(i);
                if (i == 0) {
                    filterIdMember = filtersBeanList.get(i).getFilterId();
                    filtersMember = filtersBeanList.get(i);
                    flSiftMember.setVisibility(View.VISIBLE);
                    tvSiftMember.setText(filtersBean.getName());
                    // getMin must hold a decimal integer, or Integer.valueOf throws
                    // NumberFormatException.
                    minMember = Integer.valueOf(filtersMember.getMin());
                    allMember = filtersBean.getValueId();
                    typeMember = filtersBean.getName();
                    isMultipleMember = filtersBean.isMultiple();
                    // The list is cleared and refilled from the values the response marks checked.
                    // For example, checks true, false, true give a two-entry list holding the
                    // first and third values, and maxMember becomes 3.
                    filtersMemberList.clear();
                    if (filtersBean.getValues() != null) {
                        for (int j = 0; j < filtersBean.getValues().size(); j++) {
                            if (filtersBean.getValues().get(j).isChecked()) {
                                filtersMemberList.add(filtersBean.getValues().get(j).getValue());
                            }
                        }
                        // When values is null, maxMember keeps its previous value.
                        maxMember = filtersBean.getValues().size();
                    }
                } else if (i == 1) {
                    // The same steps as the member group, applied to the second group.
                    filterIdInOut = filtersBeanList.get(i).getFilterId();
                    filtersInOut = filtersBeanList.get(i);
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
                    // The same steps again, for the third group.
                    filterIdStatus = filtersBeanList.get(i).getFilterId();
                    filtersStatus = filtersBeanList.get(i);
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


    //刷新全选按钮状态
    private void refreshSelectAllButton(StatisticBean.FiltersBean filtersBean) {
        // A group with no values leaves the flag and the button text untouched.
        if (filtersBean != null && filtersBean.getValues() != null && filtersBean.getValues().size() >= 1) {
            if (TextUtils.equals(filtersBean.getFilterId(), filterIdMember)) {
                if (filtersBean.getValues() != null) {
                    boolean isAll = false;
                    // isAll ends true only if every value is checked. The first value sets it, and
                    // each later value keeps it only while it is still true and that value is
                    // checked. For checks true, false, true it goes true, false, false.
                    for (int j = 0; j < filtersBean.getValues().size(); j++) {
                        if (j == 0) {
                            isAll = filtersBean.getValues().get(j).isChecked();
                        } else if (isAll && filtersBean.getValues().get(j).isChecked()) {
                            isAll = true;
                        } else {
                            isAll = false;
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
                        } else if (isAll && filtersBean.getValues().get(j).isChecked()) {
                            isAll = true;
                        } else {
                            isAll = false;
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
                        } else if (isAll && filtersBean.getValues().get(j).isChecked()) {
                            isAll = true;
                        } else {
                            isAll = false;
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
    }


    //刷新筛选列表
    private void refreshSiftList(String filterTypeId) {
        // Rows are removed and rebuilt from the beans' checked flags on each call, so the list
        // shows the current state after any row click, selectAll or selectNull. An id matching no
        // group leaves the list empty.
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
     * Inflates one row per value with its name and check mark. Each row's handler acts on the
     * group whose id is in filterId when the row is tapped, not on the bean passed in here.
     */
    private void refreshSiftListView(StatisticBean.FiltersBean filtersBean) {
        if (filtersBean != null && filtersBean.getValues() != null && filtersBean.getValues().size() >= 1) {
            for (int i = 0; i < filtersBean.getValues().size(); i++) {
                final StatisticBean.FiltersBean.ValuesBean valuesBean = filtersBean.getValues().get(i);
                // The row is inflated with a null parent, so its root layout attributes are
                // dropped and llSiftList applies its defaults on addView.
                View view = LayoutInflater.from(context).inflate(R.layout.item_statistic_sift_item, null);
                TextView tvName = (TextView) view.findViewById(R.id.tv_sift_name);
                final AppCompatCheckedTextView tvCheck = (AppCompatCheckedTextView) view.findViewById(R.id.tv_sift_check);
                View viewLine = view.findViewById(R.id.view_sift_line);
                tvName.setText(valuesBean.getName());
                tvCheck.setChecked(valuesBean.isChecked());
                viewLine.setVisibility(View.VISIBLE);
                // A final copy of the index, so the anonymous handler can use it.
                final int position = i;
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The new state is the opposite of the row's current check mark.
                        boolean isChecked;
                        if (tvCheck.isChecked()) {
                            isChecked = false;
                        } else {
                            isChecked = true;
                        }
                        tvCheck.setChecked(isChecked);
                        // filterId is read at tap time. onClick sets it right after opening a tab,
                        // so it already names the open group by the time a row can be tapped.
                        if (TextUtils.equals(filterId, filterIdMember)) {
                            filtersMember.getValues().get(position).setChecked(isChecked);
                            if (isChecked) {
                                // Single-select: the list is emptied and every value is unchecked,
                                // then the tapped value is checked again when the loop meets its
                                // value, which leaves it as the only check.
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
                                // Unchecking removes the value from the list only when the group
                                // has more than one value. A one-value group gets its check put
                                // back, so its single value can't be deselected by a tap.
                                if (maxMember > 1) {
                                    filtersMemberList.remove(filtersMember.getValues().get(position).getValue());
                                } else {
                                    tvCheck.setChecked(true);
                                    filtersMember.getValues().get(position).setChecked(true);
                                }
                            }
                            // Rebuilds the rows and the button so unchecked siblings and the
                            // all-checked text show the change.
                            refreshSiftList(filterIdMember);
                        } else if (TextUtils.equals(filterId, filterIdInOut)) {
                            // The same handling for the in-out group.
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
                            // The same handling for the status group.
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
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    @Override
    public void onLoadChartBarDataSuc(StatisticBean response) {
        // Only stops the pull indicator; the bar response is not kept here.
        rvList.refreshComplete();
    }


    @Override
    public void onLoadChartPieDataSuc(StatisticBean response) {
        rvList.refreshComplete();
    }


    @Override
    public void onLoadListDataSuc(StatisticBean response, boolean isRefresh) {
        // The indicator is stopped first so it clears even when the response is null.
        rvList.refreshComplete();
        if (response != null) {
            // A refresh replaces the kept bean and rebuilds the filter tabs from it before the
            // adapter gets the data.
            if (isRefresh) {
                statisticBean = response;
                refreshSift();
                statisticAdapter.setDatas(response);
            } else {
                // Paging appends to the bean kept by the last refresh, so a refresh must have
                // succeeded first or statisticBean is null here.
                statisticBean.getList().addAll(response.getList());
                statisticAdapter.addDatas(response);
            }
        }
    }


    @Override
    public void onLoadSuccess(StatisticBean response, boolean isRefresh) {
        rvList.refreshComplete();
    }


    @Override
    public void onError(int errorCode, String errorMsg) {
        // Errors only stop the indicator; nothing is shown and no state is reset.
        rvList.refreshComplete();
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_date:
                // Opens the picker at the current year and month positions. The listener runs
                // later, after the lines below have already closed the panel.
                DatePickerUtil.getInstance().onOptionTwoPicker(yearPosition, monthPosition, "", "", yearArrayShow, monthArrayShow, this, new OptionTwoPicker.OnOptionPickListener() {
                    @SuppressLint("SetTextI18n")
                    @Override
                    public void onOptionPicked(int yearPosition, String optionYear, int monthPosition, String optionMonth) {
                        context.yearPosition = yearPosition;
                        context.monthPosition = monthPosition;
                        // The date text is the year alone for month 0 (全部); otherwise it is
                        // year-month with the month padded to two digits. Year index 0 with month
                        // 3 gives 2000-03, and month 11 gives 2000-11.
                        String date = yearArray[yearPosition];
                        if (monthPosition > 0) {
                            date += "-";
                            if (Integer.valueOf(monthArray[monthPosition]) < 10) {
                                date += "0";
                            }
                            date += monthArray[monthPosition];
                        }
                        tvDate.setText(date);
                        // Picking reloads the current chart for the new date right away.
                        refreshData();
                    }
                }, null);
                clearSift();
                llSiftContent.setVisibility(View.GONE);
                break;
            case R.id.fl_select_bar:
                // Tapping the chart that is already selected does nothing. Otherwise the three
                // check marks act as one choice, the data reloads and any open panel closes.
                if (!tvSelectBar.isChecked()) {
                    chartType = "1";
                    clearSelect();
                    tvSelectBar.setChecked(true);
                    refreshData();
                    clearSift();
                    llSiftContent.setVisibility(View.GONE);
                }
                break;
            case R.id.fl_select_pie:
                if (!tvSelectPie.isChecked()) {
                    chartType = "2";
                    clearSelect();
                    tvSelectPie.setChecked(true);
                    refreshData();
                    clearSift();
                    llSiftContent.setVisibility(View.GONE);
                }
                break;
            case R.id.fl_select_list:
                if (!tvSelectList.isChecked()) {
                    chartType = "3";
                    clearSelect();
                    tvSelectList.setChecked(true);
                    refreshData();
                    clearSift();
                    llSiftContent.setVisibility(View.GONE);
                }
                break;
            case R.id.fl_sift_member:
                // A tab opens its panel when closed and closes it when open. Opening clears the
                // other tabs' marks, so only one group's checklist is shown at a time.
                if (!tvSiftMember.isChecked()) {
                    clearSift();
                    tvSiftMember.setChecked(true);
                    tvSiftMember.setTextColor(getResources().getColor(R.color.color_sift_text_selected));
                    llSiftContent.setVisibility(View.VISIBLE);
                    llSiftParent.startAnimation(animInFromTop);
                    // refreshSiftList recomputes isSiftMemberAll before the test below, so the
                    // button text matches the actual checks.
                    refreshSiftList(filterIdMember);
                    if (isSiftMemberAll) {
                        tvSiftAll.setText(TEXT_SIFT_NULL);
                    } else {
                        tvSiftAll.setText(TEXT_SIFT_ALL);
                    }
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
            // A tap on the backdrop closes the panel without reloading. Changed checks stay in the
            // beans and lists and are used by the next load.
            case R.id.ll_sift_content:
                clearSift();
                llSiftContent.setVisibility(View.GONE);
                break;
            case R.id.tv_sift_all:
                // For the open group: when all values are checked, every check is cleared.
                // Otherwise selectAll runs, and the flag and text change only when it was allowed,
                // that is, when the group is multi-select or has at most one value.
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
            // Closes the panel and reloads the current chart with the selections now in the value
            // lists.
            case R.id.tv_sift_submit:
                clearSift();
                llSiftContent.setVisibility(View.GONE);
                refreshData();
                break;
        }
    }


    /**
     * The three chart check marks act as one choice: this clears all of them, then the caller
     * checks one.
     */
    private void clearSelect() {
        tvSelectBar.setChecked(false);
        tvSelectPie.setChecked(false);
        tvSelectList.setChecked(false);
    }


    /**
     * Unchecks and greys all three tabs. It doesn't hide the panel, so callers hide llSiftContent
     * themselves.
     */
    private void clearSift() {
        tvSiftInOut.setChecked(false);
        tvSiftInOut.setTextColor(getResources().getColor(R.color.color_sift_text_unselected));
        tvSiftStatus.setChecked(false);
        tvSiftStatus.setTextColor(getResources().getColor(R.color.color_sift_text_unselected));
        tvSiftMember.setChecked(false);
        tvSiftMember.setTextColor(getResources().getColor(R.color.color_sift_text_unselected));
    }


    private void refreshData() {
        if (TextUtils.equals(chartType, "1")) {
            refreshBarData();
        } else if (TextUtils.equals(chartType, "2")) {
            refreshPieData();
        } else if (TextUtils.equals(chartType, "3")) {
            refreshListData();
        }
    }


    /**
     * Checks every value of the open group and rebuilds its list in value order. This is allowed
     * only for multi-select groups or groups with at most one value; otherwise the 不能多选 toast is
     * shown and nothing changes.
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
                XMToast.makeText("不能多选", Toast.LENGTH_SHORT).show();
            }
        }
    }


    /**
     * Clears every check and the value list of the open group. Unlike a row tap, it doesn't keep a
     * one-value group checked, and it doesn't look at min, so a group can be left with nothing
     * selected.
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


    @Override
    public void onPullDown() {
        refreshData();
    }


    @Override
    public void onPullUp() {
        // More pages are requested only in list mode and only while the presenter has not reached
        // the end.
        if (!presenter.isEnd()) {
            if (TextUtils.equals(chartType, "3")) {
                loadDataMore();
            }
        }
    }


    /**
     * Called on pull-up in list mode; onLoadListDataSuc appends a response that arrives with
     * isRefresh false.
     */
    protected abstract void loadDataMore();


    /**
     * Called once in onCreate, before the views and the filter lists exist. Values such as
     * chartBarLink, stType and chartType set here are in place for initView and the first load.
     */
    protected abstract void onResetParameters();


    /**
     * Called by refreshData when chartType is "1", including the first load in onCreate unless the
     * hook changed chartType.
     */
    protected abstract void refreshBarData();


    /**
     * Called by refreshData when chartType is "2".
     */
    protected abstract void refreshPieData();


    /**
     * Called by refreshData when chartType is "3"; its refresh response rebuilds the filter tabs.
     */
    protected abstract void refreshListData();

    /**
     * Whether a shown filter group has fewer checked values than its minimum, unless all are
     * checked. Shows the toast that says so.
     */
    protected boolean belowMinimum(Object group, Collection<?> list, int max, int min, Object type) {
        // Example: min 2, max 5 and one value chosen gives group present, 1 ≠ 5 and 1 < 2, so the
        // toast reads type followed by 至少选择2个 and true is returned. With all 5 chosen it returns
        // false whatever min is, and a min of 0 never triggers. A null group returns before list
        // is read, so list may be null then.
        if (group == null || list.size() == max || list.size() >= min) {
            return false;
        }
        XMToast.makeText(type + "至少选择" + min + "个", Toast.LENGTH_SHORT).show();
        return true;
    }


    /**
     * Called first in initView, before any view is looked up.
     */
    protected abstract void setCurrentTitle();
}
