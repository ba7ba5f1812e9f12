/*
 * Shows a month's private bill statistics as one of three chart pages (bar, pie, table) in a view
 * pager, under a portrait header and a landscape header that mirror each other. On creation it
 * binds the views, starts at the current year and month and asks the presenter for data; the
 * returned bean supplies two filter groups whose checked values seed filterDatas. Tapping a filter
 * header opens a popup list; confirming rewrites that group's entry in filterDatas, serializes it
 * to JSON and pushes year, month, min and filters to the fragment on the current page. Picking a
 * date or switching page pushes the same shared state to the visible fragment.
 */
package com.jalrodex.gongwubao.privateaccount.personalstatistics;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.jalrodex.common.activity.BaseMvpActivity;
import com.jalrodex.common.util.GsonUtils;
import com.jalrodex.common.util.XMToast;
import com.jalrodex.common.widget.PtrRecyclerView;
import com.jalrodex.gongwubao.R;
import com.jalrodex.gongwubao.privateaccount.personalstatistics.histogram.PrivateHistogramBean;
import com.jalrodex.gongwubao.privateaccount.personalstatistics.histogram.PrivateHistogramFragment;
import com.jalrodex.gongwubao.privateaccount.personalstatistics.piechart.PrivatePieChartFragment;
import com.jalrodex.gongwubao.privateaccount.personalstatistics.tabledis.PrivateTableDisFragment;
import com.jalrodex.gongwubao.util.picker.DateNowUtils;
import com.jalrodex.gongwubao.util.picker.StatisticDataUtils;
import com.jalrodex.gongwubao.widget.MyViewPager;
import com.jalrodex.picker.wheelpicker.picker.OptionTwoPicker;

import java.util.ArrayList;
import java.util.List;

public class PrivateStatisticActivity extends BaseMvpActivity<IPrivateStatisticView, PrivateStatisticPresenter> implements IPrivateStatisticView, View.OnClickListener {


    private ImageView ivReback;
    private Animation animInFromTop;
    private LinearLayout llInOutLand;
    private LinearLayout llCategoryLand;
    private TextView tvInoutland;
    private ImageView ivInOutland;
    private TextView tvCategoryLand;
    private ImageView ivCategoryLand;
    private LinearLayout llLand;
    private TextView tvDateLand;
    private LinearLayout llPertrait;
    /**
     * Last bean from onLoadSuccess; it stays null until the first load, and every filter header
     * tap is ignored until then. Index 0 of its filters backs the in/out header, index 1 the
     * category header.
     */
    private PrivateHistogramBean histogramBean;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_private_statitic;
    }

    private LinearLayout llTopChoose;
    private TextView tvDate;
    private ImageView ivZhu;
    private ImageView ivBing;
    private ImageView ivTable;
    private LinearLayout llItemChoose;
    private LinearLayout llInOut;
    private TextView tvInOut;
    private ImageView ivInOut;
    private LinearLayout llItemClassify;
    private TextView tvItemClassify;
    private ImageView ivItemClassify;
    private MyViewPager vpStatistic;
    /**
     * Year and month passed to the fragments; set from the current date in initView and from the
     * picker, where the month is stored unpadded (March is "3").
     */
    private String pyear;
    private String pmonth;
    /**
     * Page code kept in step with the pager: "1" bar, "2" pie, "3" table.
     */
    private String chartType;
    /**
     * Minimum selection count of the filter group whose popup was opened last; passed with every
     * setData call and quoted in the too-few toast.
     */
    private String min;
    private PrivateStatisticPagerAdapter pagerAdapter;

    /**
     * Which filter header is highlighted: 1 for in/out, 2 for category. onClick compares against
     * these to decide between closing and opening a popup.
     */
    private final int STATE_NONE = 0;
    private final int STATE_IN_OUT = 1;
    private final int STATE_CATEGORY = 2;
    private int selectState;
    /**
     * Pager positions; they equal the page indexes 0 to 2 used by setTableState and the fragments
     * array.
     */
    private final int STATE_TIAO = 0;
    private final int STATE_YUAN = 1;
    private final int STATE_TABLE = 2;
    private PrivateHistogramFragment histogramFragment = new PrivateHistogramFragment();
    private PrivatePieChartFragment pieChartFragment = new PrivatePieChartFragment();
    private PrivateTableDisFragment tableChartFragment = new PrivateTableDisFragment();

    /**
     * Order must match STATE_TIAO, STATE_YUAN and STATE_TABLE, because the adapter pages and
     * onPageSelected both index by position.
     */
    private Fragment[] fragments = {histogramFragment, pieChartFragment, tableChartFragment};

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView ends by using presenter, so it must already exist once super.onCreate returns.
        initView();
    }

    /**
     * JSON of filterDatas from the last confirmed popup; null until then, so the first pushes to
     * the fragments carry no filters.
     */
    private String filters;

    /**
     * Only requests the orientation; the matching header layout is shown afterwards in
     * onConfigurationChanged.
     */
    private void setScreenOriention(boolean isLandScape) {
        if (isLandScape) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Decides by the requested orientation rather than newConfig, so the header follows what
        // setScreenOriention asked for; any other requested value leaves both containers as they
        // are.
        if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            llLand.setVisibility(View.VISIBLE);
            llPertrait.setVisibility(View.GONE);
        } else if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            llLand.setVisibility(View.GONE);
            llPertrait.setVisibility(View.VISIBLE);
        }

    }

    private void initView() {

        // Loaded once and replayed on each new popup's content view.
        animInFromTop = AnimationUtils.loadAnimation(this, R.anim.in_from_top);

        llLand = (LinearLayout) findViewById(R.id.ll_land);
        llPertrait = (LinearLayout) findViewById(R.id.ll_petrait);
        ivReback = (ImageView) findViewById(R.id.iv_reBack);
        ivReback.setOnClickListener(this);
        llInOutLand = (LinearLayout) findViewById(R.id.ll_in_out_land);
        llInOutLand.setOnClickListener(this);
        llCategoryLand = (LinearLayout) findViewById(R.id.ll_item_classify_land);
        llCategoryLand.setOnClickListener(this);
        tvInoutland = (TextView) findViewById(R.id.tv_in_out_land);
        ivInOutland = (ImageView) findViewById(R.id.iv_in_out_land);
        tvCategoryLand = (TextView) findViewById(R.id.tv_item_classify_land);
        ivCategoryLand = (ImageView) findViewById(R.id.iv_item_classify_land);
        tvDateLand = (TextView) findViewById(R.id.tv_date_land);
        tvDateLand.setOnClickListener(this);

        setTitle("统计");
        // The header text, the date picker and the first request all start from the current year
        // and month.
        pyear = DateNowUtils.getInstance().getNowYear();
        pmonth = DateNowUtils.getInstance().getNowMonth();
        llTopChoose = (LinearLayout) findViewById(R.id.ll_top_choose);
        tvDate = (TextView) findViewById(R.id.tv_date);
        tvDate.setText(pyear + "-" + pmonth);
        tvDateLand.setText(pyear + "-" + pmonth);

        tvDate.setOnClickListener(this);
        ivZhu = (ImageView) findViewById(R.id.iv_zhu);
        ivZhu.setOnClickListener(this);
        ivBing = (ImageView) findViewById(R.id.iv_bing);
        ivBing.setOnClickListener(this);
        ivTable = (ImageView) findViewById(R.id.iv_table);
        ivTable.setOnClickListener(this);
        llItemChoose = (LinearLayout) findViewById(R.id.ll_item_choose);
        llInOut = (LinearLayout) findViewById(R.id.ll_in_out);
        llInOut.setOnClickListener(this);
        tvInOut = (TextView) findViewById(R.id.tv_in_out);
        ivInOut = (ImageView) findViewById(R.id.iv_in_out);
        llItemClassify = (LinearLayout) findViewById(R.id.ll_item_classify);
        llItemClassify.setOnClickListener(this);
        tvItemClassify = (TextView) findViewById(R.id.tv_item_classify);
        ivItemClassify = (ImageView) findViewById(R.id.iv_item_classify);


        vpStatistic = (MyViewPager) findViewById(R.id.vp_statistic);
        vpStatistic.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

                // Highlight the new page's icon, then give that page's fragment the shared year,
                // month, min and filters so it reflects the current selection.
                setTableState(position);
                if (position == 0) { //柱状图
                    chartType = "1";
                    histogramFragment.setData(pyear, pmonth, min, filters);

                } else if (position == 1) { //饼状图

                    chartType = "2";
                    pieChartFragment.setData(pyear, pmonth, min, filters);

                } else if (position == 2) {  //表格

                    chartType = "3";
                    tableChartFragment.setData(pyear, pmonth, min, filters);
                }

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        vpStatistic.setNoScroll(true);
        chartType = "1";
        // The adapter receives the same fragment instances that onPageSelected and setCurrentData
        // call setData on.
        pagerAdapter = new PrivateStatisticPagerAdapter(getSupportFragmentManager(), this, fragments);
        vpStatistic.setAdapter(pagerAdapter);

        // First load: bar chart, no filters. onLoadSuccess fills histogramBean and filterDatas,
        // which the filter headers and the confirm button depend on.
        presenter.requestStatisticData(pyear, pmonth, "1", null);
    }


    /**
     * type is a pager position; only the matching icon gets its pressed image, e.g. 1 highlights
     * the pie icon and resets the other two.
     */
    private void setTableState(int type) {
        ivZhu.setImageResource(type == STATE_TIAO ? R.drawable.ic_private_static_tiao_pressed : R.drawable.ic_private_static_tiao_normal);
        ivBing.setImageResource(type == STATE_YUAN ? R.drawable.ic_private_statistic_yuan_pressed : R.drawable.ic_private_statistic_yuan_normal);
        ivTable.setImageResource(type == STATE_TABLE ? R.drawable.ic_private_statistic_table_pressed : R.drawable.ic_private_statistic_table_normal);
    }

    /**
     * Stores the state and recolors both headers in both layouts: 1 highlights in/out with an
     * upward arrow, 2 the category header, 0 resets both to gray with downward arrows.
     */
    private void setSelectState(int selectState) {
        this.selectState = selectState;
        tvInOut.setTextColor(selectState == 1 ? Color.parseColor("#F8C200") : Color.parseColor("#656565"));
        ivInOut.setImageResource(selectState == 1 ? R.drawable.ic_private_statistic_arrow_top : R.drawable.ic_private_statistic_arrow_bottom);

        tvItemClassify.setTextColor(selectState == 2 ? Color.parseColor("#F8C200") : Color.parseColor("#656565"));
        ivItemClassify.setImageResource(selectState == 2 ? R.drawable.ic_private_statistic_arrow_top : R.drawable.ic_private_statistic_arrow_bottom);

        //land syn
        tvInoutland.setTextColor(selectState == 1 ? Color.parseColor("#F8C200") : Color.parseColor("#656565"));
        ivInOutland.setImageResource(selectState == 1 ? R.drawable.ic_private_statistic_arrow_top : R.drawable.ic_private_statistic_arrow_bottom);

        tvCategoryLand.setTextColor(selectState == 2 ? Color.parseColor("#F8C200") : Color.parseColor("#656565"));
        ivCategoryLand.setImageResource(selectState == 2 ? R.drawable.ic_private_statistic_arrow_top : R.drawable.ic_private_statistic_arrow_bottom);


    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.tv_date:
            case R.id.tv_date_land:
                goChooseNewDate();
                break;

            // Back from landscape requests portrait; onConfigurationChanged then shows the
            // portrait header.
            case R.id.iv_reBack:
                setScreenOriention(false);
                break;
            // Toggle: if this header is already selected, close the popup and clear the state;
            // otherwise close any other popup and open the in/out list under the landscape header.
            // Taps before the first load do nothing.
            case R.id.ll_in_out_land:
                if (selectState == 1) {
                    if (classifyWindow != null && classifyWindow.isShowing()) {
                        classifyWindow.dismiss();
                    }
                    // Only the field is cleared here; the colors were already reset by the popup's
                    // dismiss listener.
                    selectState = STATE_NONE;
                } else {
                    // Dismissing first matters: showClassifyWindow does nothing while a popup is
                    // still showing.
                    if (classifyWindow != null && classifyWindow.isShowing()) {
                        classifyWindow.dismiss();
                    }
                    if (histogramBean != null) {
                        showClassifyWindow(histogramBean.getFilters().get(0), 1, llLand);
                    }
                }


                break;
            // Same toggle for the category group: filters index 1, state 2.
            case R.id.ll_item_classify_land:
                if (selectState == 2) {
                    if (classifyWindow != null && classifyWindow.isShowing()) {
                        classifyWindow.dismiss();
                    }
                    selectState = STATE_NONE;
                } else {
                    if (classifyWindow != null && classifyWindow.isShowing()) {
                        classifyWindow.dismiss();
                    }
                    if (histogramBean != null) {
                        showClassifyWindow(histogramBean.getFilters().get(1), 2, llLand);
                    }
                }


                break;
            // Page icons move the pager; when the page actually changes, onPageSelected pushes
            // data to the new fragment.
            case R.id.iv_zhu:
                vpStatistic.setCurrentItem(0);

                break;
            case R.id.iv_bing:
                vpStatistic.setCurrentItem(1);

                break;
            case R.id.iv_table:
                vpStatistic.setCurrentItem(2);

                break;
            // Portrait versions of the two headers; here the popup drops down under llItemClassify
            // for both groups.
            case R.id.ll_in_out:
                if (selectState == 1) {
                    if (classifyWindow != null && classifyWindow.isShowing()) {
                        classifyWindow.dismiss();
                    }
                    selectState = STATE_NONE;
                } else {
                    if (classifyWindow != null && classifyWindow.isShowing()) {
                        classifyWindow.dismiss();
                    }
                    if (histogramBean != null) {
                        showClassifyWindow(histogramBean.getFilters().get(0), 1, llItemClassify);
                    }
                }


                break;
            case R.id.ll_item_classify:
                if (selectState == 2) {
                    if (classifyWindow != null && classifyWindow.isShowing()) {
                        classifyWindow.dismiss();
                    }
                    selectState = STATE_NONE;
                } else {
                    if (classifyWindow != null && classifyWindow.isShowing()) {
                        classifyWindow.dismiss();
                    }
                    if (histogramBean != null) {
                        showClassifyWindow(histogramBean.getFilters().get(1), 2, llItemClassify);
                    }
                }


                break;

            default:
                break;
        }
    }

    /**
     * The picker opens on the shown year and month and offers years from 2000 to the current year;
     * parseInt requires pyear and pmonth to be numeric strings.
     */
    private void goChooseNewDate() {
        StatisticDataUtils.getInstance().showDatePicker(Integer.parseInt(pyear), Integer.parseInt(pmonth), 2000,
                Integer.parseInt(DateNowUtils.getInstance().getNowYear()), "年", "月", this, optionListener);

    }

    private OptionTwoPicker.OnOptionPickListener optionListener = new OptionTwoPicker.OnOptionPickListener() {
        @Override
        public void onOptionPicked(int firstValue, String firstLabel, int secondValue, String secondLabel) {
            // firstLabel is taken as the year text and secondValue as the month number.
            pyear = firstLabel;
            pmonth = secondValue + "";
            String temp = null;
            // A month value of 0 shows only the year; otherwise the month is zero-padded for
            // display only, e.g. 2021 and 3 show "2021-03" while pmonth stays "3".
            if (secondValue == 0) {
                temp = firstLabel;
            } else {
                temp = firstLabel + "-" + (secondValue < 10 ? "0" + secondValue : secondValue + "");
            }
            tvDate.setText(temp);
            tvDateLand.setText(temp);

            // Re-query the visible chart with the new date and the last confirmed filters.
            setCurrentData(filters);

        }
    };

    /**
     * Only the fragment on the current page is updated; the others get fresh data when
     * onPageSelected fires for them.
     */
    private void setCurrentData(String filters) {
        int currentItem = vpStatistic.getCurrentItem();
        if (currentItem == 0) {
            histogramFragment.setData(pyear, pmonth, min, filters);
        } else if (currentItem == 1) {
            pieChartFragment.setData(pyear, pmonth, min, filters);
        } else if (currentItem == 2) {
            tableChartFragment.setData(pyear, pmonth, min, filters);
        }

    }

    /**
     * Null whenever no popup exists, because the dismiss listener clears it.
     */
    private PopupWindow classifyWindow;
    private PopupWindowClassifyAdapter classifyAdapter;
    /**
     * Mirrors the adapter's all-checked state for the open popup; decides whether confirm stores
     * just the group's valueId.
     */
    private boolean allCheck;
    /**
     * Two lists, index 0 for the in/out group and index 1 for the category group, appended by
     * onLoadSuccess; confirm replaces one entry in place and refuses to run unless exactly two are
     * present.
     */
    private List<List<String>> filterDatas = new ArrayList<>();


    private void showClassifyWindow(final PrivateHistogramBean.FiltersBean itemBean,
                                    final int tempState, View mRootView) {
        // Runs only when no popup is showing, so calls while one is open are ignored.
        if (classifyWindow == null || (classifyWindow != null && !classifyWindow.isShowing())) {
            setSelectState(tempState);
            classifyWindow = new PopupWindow(this);
            // min records this group's minimum for the toast and for later setData calls.
            min = itemBean.getMin();
            classifyWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            classifyWindow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            classifyWindow.setOutsideTouchable(true);
            // Full-screen window with a translucent backdrop; touches outside dismiss it.
            classifyWindow.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#44000000")));
            classifyWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {

                    // Resets both headers' colors but puts the selectState value back, so the next
                    // tap on the same header takes onClick's close branch and only clears the
                    // state instead of reopening.
                    int tempSelectState = selectState;
                    setSelectState(STATE_NONE);
                    classifyWindow = null;
                    selectState = tempSelectState;
                }
            });


            final View rootView = LayoutInflater.from(this).inflate(R.layout.popupwindow_select_classify, null,
                    true);
            classifyWindow.setContentView(rootView);
            rootView.startAnimation(animInFromTop);
            TextView tvSure = (TextView) rootView.findViewById(R.id.tv_sure);
            tvSure.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Closes first, so a rejected selection still closes the popup and runs the
                    // dismiss listener.
                    classifyWindow.dismiss();
                    // Rejects the confirm when fewer values are checked than the group's min, e.g.
                    // min "1" with nothing checked shows the toast and keeps the old filters.
                    if (getFilters(itemBean) == null || (getFilters(itemBean) != null &&
                            getFilters(itemBean).size() < Integer.parseInt(itemBean.getMin()))) {

                        XMToast.makeText("至少选择" + min + "个", 0).show();
                        return;
                    }

                    if (tempState == 1) {
                        // Size is exactly two only after onLoadSuccess has run once; in any other
                        // case the filters stay unchanged.
                        if (filterDatas.size() != 2) {
                            return;
                        }

                        // Remove then insert at the same index keeps the group order: in/out stays
                        // first.
                        filterDatas.remove(0);
                        // When every value is checked, the group is stored as a one-item list
                        // holding its valueId instead of the individual values.
                        if (allCheck) {
                            filterDatas.add(0, getAllSelectData(itemBean.getValueId()));
                        } else {
                            if (getFilters(itemBean) == null || (getFilters(itemBean) != null &&
                                    getFilters(itemBean).size() < Integer.parseInt(itemBean.getMin()))) {

                                XMToast.makeText("至少选择" + min + "个", 0).show();
                                return;
                            }


                            filterDatas.add(0, getFilters(itemBean));
                        }


                    } else if (tempState == 2) {
                        // Same guard and in-place replacement for the category group at index 1.
                        if (filterDatas.size() != 2) {
                            return;
                        }
                        filterDatas.remove(1);
                        if (allCheck) {
                            filterDatas.add(1, getAllSelectData(itemBean.getValueId()));
                        } else {
                            if (getFilters(itemBean) == null || (getFilters(itemBean) != null &&
                                    getFilters(itemBean).size() < Integer.parseInt(itemBean.getMin()))) {

                                XMToast.makeText("至少选择" + min + "个", 0).show();
                                return;
                            }

                            filterDatas.add(1, getFilters(itemBean));
                        }

                    }


                    // The whole pair is serialized, e.g. [["a","b"],["c"]], and kept in filters
                    // for later date and page changes.
                    filters = GsonUtils.getInstance().getGson().toJson(filterDatas);
                    setCurrentData(filters);
                }
            });
            PtrRecyclerView prvClassify = (PtrRecyclerView) rootView.findViewById(R.id.prv_choose_classify);
            prvClassify.setMode(PtrRecyclerView.Mode.NONE);

            LinearLayoutManager llMgr = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
            prvClassify.setLayoutManager(llMgr);

            // The adapter gets the group's min and multiple flag; parseInt requires min to be
            // numeric.
            classifyAdapter = new PopupWindowClassifyAdapter(this, Integer.parseInt(itemBean.getMin()), itemBean.isMultiple());

            // The initial label reflects whether the bean already has every value checked.
            allCheck = classifyAdapter.detectIsAllChecked(itemBean);
            final TextView tvSelectState = (TextView) rootView.findViewById(R.id.tv_seclect_state);
            tvSelectState.setText(allCheck ? "取消全选" : "全选");
            tvSelectState.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The toggle is handed to the adapter; allCheck itself changes only when the
                    // adapter calls onCheckState.
                    classifyAdapter.setAllCheck(!allCheck);

                }
            });
            classifyAdapter.setOnItemCheckListener(new PopupWindowClassifyAdapter.OnItemCheckListener() {
                @Override
                public void onCheckState(boolean isAllCheck) {
                    allCheck = isAllCheck;
                    tvSelectState.setText(allCheck ? "取消全选" : "全选");
                }
            });
            prvClassify.setAdapter(classifyAdapter);
            // Confirm reads the selection back from this itemBean's values via getFilters, not
            // from the adapter.
            classifyAdapter.setData(itemBean);
            // Anchored under the header passed in: llLand for landscape, llItemClassify for
            // portrait.
            classifyWindow.showAsDropDown(mRootView);

        }

    }

    /**
     * Stands for a whole group when all its values are checked: a single-element list holding the
     * group's valueId.
     */
    private List<String> getAllSelectData(String valueId) {
        List<String> selectList = new ArrayList<>();
        selectList.add(valueId);
        return selectList;
    }

    /**
     * Collects the value strings of checked items in list order; returns an empty list, never
     * null, when none are checked.
     */
    private List<String> getFilters(PrivateHistogramBean.FiltersBean itemBean) {
        List<String> datas = new ArrayList<>();
        for (PrivateHistogramBean.FiltersBean.ValuesBean item : itemBean.getValues()) {
            if (item.isChecked()) {
                datas.add(item.getValue());
            }
        }
        return datas;

    }

    @NonNull
    @Override
    public PrivateStatisticPresenter createPresenter() {
        return new PrivateStatisticPresenter();
    }

    @Override
    public void onLoadSuccess(PrivateHistogramBean bean, boolean success) {
        // A null bean leaves the previous state untouched.
        if (bean != null) {
            histogramBean = bean;
            // Appends the checked values of both groups; this runs on each successful load, so
            // filterDatas holds exactly two entries only after the first one.
            filterDatas.add(getFilters(bean.getFilters().get(0)));
            filterDatas.add(getFilters(bean.getFilters().get(1)));

        }
    }

    @Override
    public void onError(int code, String message) {

    }
}
