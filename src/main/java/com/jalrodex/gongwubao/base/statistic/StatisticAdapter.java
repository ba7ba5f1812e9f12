/*
 * Turns one statistics response into a flat list of rows for a RecyclerView and binds each row to
 * its own holder. setDatas clears the list and fills it in a fixed order: summary totals, bar
 * chart, pie chart, then the bill items; addDatas appends further bill items for paging.
 * getItemViewType picks the row type from the Java class of each stored object, and
 * onBindViewHolder casts the holder and the object by that type. listDataPosition counts bill
 * items added so far, across setDatas and the addDatas calls that follow it, and decides when the
 * previous item's line must change into a group divider. The bar chart's click target comes from
 * chartBarLink, which is read when the click happens.
 */
package com.jalrodex.gongwubao.base.statistic;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.formatter.PercentFormatter;
import com.github.mikephil.charting.utils.ColorTemplate;
import com.makeramen.roundedimageview.RoundedImageView;
import com.squareup.picasso.Picasso;
import com.jalrodex.common.route.UriDispatcher;
import com.jalrodex.common.util.ScreenUtils;
import com.jalrodex.gongwubao.R;
import com.jalrodex.gongwubao.widget.BarChart;

import java.util.ArrayList;
import java.util.List;

/**
 * 账单统计-原生账单列表适配器
 */

public class StatisticAdapter extends RecyclerView.Adapter {
    private static final int VIEW_TYPE_CHART_BAR = 1;       //柱状图
    private static final int VIEW_TYPE_CHART_PIE = 2;       //饼图
    private static final int VIEW_TYPE_LIST_TITLE = 3;      //列表头部
    private static final int VIEW_TYPE_LIST_ITEM = 4;     //列表Item
    private static final int VIEW_TYPE_LIST_TOTAL = 5;      //列表合计

    /**
     * Used for inflating layouts, reading colour resources, loading images and dispatching links;
     * kept for the adapter's whole life.
     */
    private Context context;
    /**
     * Mixed row objects (SummaryBean, ChartBarBean, ChartPieBean, ListBean); their class alone
     * decides each row's view type.
     */
    private List<Object> datas;
    /**
     * Number of bill items added since the last setDatas; while it is 0 the last entry in datas
     * may be a summary or chart object, so it must not be cast to ListBean.
     */
    private int listDataPosition = 0;
    /**
     * Link opened when the bar chart is tapped; null or empty makes the tap do nothing.
     */
    private String chartBarLink;

    public StatisticAdapter(Context context) {
        this.context = context;
        datas = new ArrayList<>();
    }

    /**
     * 设置数据源-清数据后添加
     */
    public void setDatas(StatisticBean bean) {
        // Resetting the counter with the list keeps addDatas from treating old items as the
        // previous group.
        datas.clear();
        listDataPosition = 0;
        // A null bean still notifies, so an earlier list is cleared from the screen.
        if (null == bean) {
            notifyDataSetChanged();
            return;
        }
        if (bean.getSummary() != null) {
            datas.add(bean.getSummary());
        }
        if (bean.getBarchart() != null) {
            datas.add(new ChartBarBean(bean.getIncome(), bean.getOutgo(), bean.getBarchart()));
        }
        if (bean.getPiechart() != null) {
            datas.add(new ChartPieBean(bean.getIncome(), bean.getOutgo(), bean.getPiechart()));
        } else {
            //添加一个笔数0的饼状图占位列表
            if (bean.getSummary() == null && bean.getList() == null && bean.getBarchart() == null) {
                datas.add(new ChartPieBean(bean.getIncome(), bean.getOutgo(), null));
            }
        }
        if (bean.getList() != null && bean.getList().size() > 0) {
            listDataPosition = 0;
            for (StatisticBean.ListBean data : bean.getList()) {
                // A new head starts a new day group: the item added just before it gets no line
                // and shows the divider instead. Example: items A(head), B, C(head) give B
                // hideLine=true and showLineDivider=true when C arrives. The check
                // listDataPosition > 0 makes sure the last entry is a ListBean.
                if (data.getHead() != null && listDataPosition > 0) {
                    ((StatisticBean.ListBean) datas.get(datas.size() - 1)).getContent().setHideLine(true);
                    ((StatisticBean.ListBean) datas.get(datas.size() - 1)).getContent().setShowLineDivider(true);
                }
                datas.add(data);
                listDataPosition++;
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Appends the next page of bill items and keeps listDataPosition counting, so a head on the
     * first new item still closes the last group from the earlier page. It does nothing for a null
     * bean or an empty list, and in that case it does not notify.
     */
    public void addDatas(StatisticBean bean) {
        if (bean == null) {
            return;
        }
        if (bean.getList() != null && bean.getList().size() > 0) {
            for (int i = 0; i < bean.getList().size(); i++) {
                StatisticBean.ListBean data = bean.getList().get(i);
                if (data.getHead() != null && listDataPosition > 0) {
                    ((StatisticBean.ListBean) datas.get(datas.size() - 1)).getContent().setHideLine(true);
                    ((StatisticBean.ListBean) datas.get(datas.size() - 1)).getContent().setShowLineDivider(true);
                }
                datas.add(data);
                listDataPosition++;
            }
            notifyDataSetChanged();
        }
    }

    /**
     * Can be called before or after binding, because the click listener reads the field only when
     * the chart is tapped.
     */
    public void setChartBarLink(String chartBarLink) {
        this.chartBarLink = chartBarLink;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        // Each row type has its own layout; the view types returned by getItemViewType are the
        // ones handled here.
        switch (viewType) {
            case VIEW_TYPE_CHART_BAR:
                View vChartBar = LayoutInflater.from(context).inflate(R.layout.item_statistic_list_chart_bar, parent, false);
                holder = new ChartBarHolder(vChartBar);
                break;
            case VIEW_TYPE_CHART_PIE:
                View vChartPie = LayoutInflater.from(context).inflate(R.layout.item_statistic_list_chart_pie, parent, false);
                holder = new ChartPieHolder(vChartPie);
                break;
            case VIEW_TYPE_LIST_TOTAL:
                View vTotal = LayoutInflater.from(context).inflate(R.layout.item_statistic_list_total, parent, false);
                holder = new TotalHolder(vTotal);
                break;
            case VIEW_TYPE_LIST_ITEM:
                View vItem = LayoutInflater.from(context).inflate(R.layout.item_statistic_list_item, parent, false);
                holder = new ItemHolder(vItem);
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The type is worked out again from datas, so each cast below matches the object stored at
        // that position.
        int type = getItemViewType(position);
        switch (type) {
            case VIEW_TYPE_CHART_BAR:
                ((ChartBarHolder) holder).onBind((ChartBarBean) datas.get(position));
                break;
            case VIEW_TYPE_CHART_PIE:
                ((ChartPieHolder) holder).onBind((ChartPieBean) datas.get(position));
                break;
            case VIEW_TYPE_LIST_TOTAL:
                ((TotalHolder) holder).onBind((StatisticBean.SummaryBean) datas.get(position));
                break;
            case VIEW_TYPE_LIST_ITEM:
                ((ItemHolder) holder).onBind((StatisticBean.ListBean) datas.get(position), getItemCount());
                break;
        }
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    @Override
    public int getItemViewType(int position) {
        Object object = datas.get(position);
        if (object instanceof ChartBarBean) {
            return VIEW_TYPE_CHART_BAR;
        } else if (object instanceof ChartPieBean) {
            return VIEW_TYPE_CHART_PIE;
        } else if (object instanceof StatisticBean.ListBean) {
            return VIEW_TYPE_LIST_ITEM;
        } else if (object instanceof StatisticBean.SummaryBean) {
            return VIEW_TYPE_LIST_TOTAL;
        } else {
            return super.getItemViewType(position);
        }
    }

    /**
     * Pairs the income and outgo legend texts with the bar chart data, so one row object carries
     * all the bar row needs.
     */
    private class ChartBarBean {
        private String income;
        private String outcome;
        private StatisticBean.BarchartBean barchartBean;

        public ChartBarBean(String income, String outcome, StatisticBean.BarchartBean barchartBean) {
            this.income = income;
            this.outcome = outcome;
            this.barchartBean = barchartBean;
        }
    }

    /**
     * Same shape as ChartBarBean for the pie row; piechartBean may be null for the empty
     * placeholder row.
     */
    private class ChartPieBean {
        private String income;
        private String outcome;
        private StatisticBean.PiechartBean piechartBean;

        public ChartPieBean(String income, String outcome, StatisticBean.PiechartBean piechartBean) {
            this.income = income;
            this.outcome = outcome;
            this.piechartBean = piechartBean;
        }
    }

    public class ChartBarHolder extends RecyclerView.ViewHolder {
        private TextView tvIncome;
        private TextView tvOutcome;
        private LinearLayout llIncome, llOutcome;
        private BarChart chartBar;

        public ChartBarHolder(View itemView) {
            super(itemView);
            tvIncome = (TextView) itemView.findViewById(R.id.tv_cutline_income);
            tvOutcome = (TextView) itemView.findViewById(R.id.tv_cutline_outcome);
            chartBar = (BarChart) itemView.findViewById(R.id.chart_bar);
            llIncome = (LinearLayout) itemView.findViewById(R.id.ll_cutline_income);
            llOutcome = (LinearLayout) itemView.findViewById(R.id.ll_cutline_outcome);
        }

        /**
         * The listener is set again on each bind, so a recycled holder never keeps an older
         * listener.
         */
        public void onBind(final ChartBarBean bean) {
            tvIncome.setText(bean.income);
            tvOutcome.setText(bean.outcome);
            updateChartBar(bean);
            chartBar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!TextUtils.isEmpty(chartBarLink)) {
                        UriDispatcher.getInstance().dispatch(context, chartBarLink);
                    }
                }
            });
        }

        /**
         * Builds one x label per x value, with income and outgo bar heights taken from the same
         * index. A missing or shorter list gives a height of 0, and a non-numeric value makes
         * Float.valueOf or parseFloat throw. Sizes are converted from dp before notifyDataChanged
         * redraws the chart.
         */
        private void updateChartBar(ChartBarBean bean) {
            if (bean.barchartBean != null) {
                if (bean.barchartBean.getX() != null) {
                    StatisticBean.BarchartBean.XBean xBean = bean.barchartBean.getX();
                    chartBar.setxUnit(xBean.getUnit());
                    if (xBean.getValues() != null && xBean.getValues().size() > 0) {
                        ArrayList<BarChart.XLabel> xLabels = new ArrayList<>();
                        for (int i = 0; i < xBean.getValues().size(); i++) {
                            String value = xBean.getValues().get(i);
                            float volumeIn = 0, volumeOut = 0;
                            // Both legend rows are set on every pass, so after the loop they show
                            // the state for the last x index. Example: 3 x values with only 2
                            // incomes leaves the income legend hidden.
                            if (bean.barchartBean.getIncomes() != null && i < bean.barchartBean.getIncomes().size()) {
                                volumeIn = Float.valueOf(bean.barchartBean.getIncomes().get(i));
                                llIncome.setVisibility(View.VISIBLE);
                            } else {
                                llIncome.setVisibility(View.GONE);
                            }
                            if (bean.barchartBean.getOutgos() != null && i < bean.barchartBean.getOutgos().size()) {
                                volumeOut = Float.valueOf(bean.barchartBean.getOutgos().get(i));
                                llOutcome.setVisibility(View.VISIBLE);
                            } else {
                                llOutcome.setVisibility(View.GONE);
                            }
                            xLabels.add(new BarChart.XLabel(value, volumeIn, volumeOut));
                        }
                        chartBar.setxLabels(xLabels);
                    }
                }
                if (bean.barchartBean.getY() != null) {
                    StatisticBean.BarchartBean.YBean yBean = bean.barchartBean.getY();
                    chartBar.setyUnit(yBean.getUnit());
                    if (yBean.getValues() != null && yBean.getValues().size() > 0) {
                        ArrayList<BarChart.YLabel> yLabels = new ArrayList<>();
                        for (int i = 0; i < yBean.getValues().size(); i++) {
                            String value = yBean.getValues().get(i);
                            // Each y label is drawn with its text and placed at its value parsed
                            // as a float, so y values must be numeric strings.
                            yLabels.add(new BarChart.YLabel(value, Float.parseFloat(value)));
                        }
                        chartBar.setyLabels(yLabels);
                    }
                }
                chartBar.setSizeUnit(ScreenUtils.dp2px(14));
                chartBar.setSizeLabel(ScreenUtils.dp2px(16));
                chartBar.setBarWidth(ScreenUtils.dp2px(2));
                chartBar.setBarColor(context.getResources().getColor(R.color.color_dot_income), context.getResources().getColor(R.color.color_dot_outcome));
                chartBar.setShowYUnit(true);
                chartBar.notifyDataChanged();
            }
        }
    }

    public class ChartPieHolder extends RecyclerView.ViewHolder {
        /**
         * Slice colours: index 0 for income, index 1 for outgo.
         */
        private int[] colorArray = {
                ColorTemplate.rgb("#8dd06b"),
                ColorTemplate.rgb("#fc7257"),
                ColorTemplate.rgb("#e7551d"),
                ColorTemplate.rgb("#265d7b")
        };
        /**
         * Read when the holder is created and used to size the pie's height.
         */
        private int screenWidth = ScreenUtils.instance(context).getScreenWidth();
        private TextView tvIncome;
        private TextView tvOutcome;
        private LinearLayout llIncome, llOutcome;
        private TextView tvNull;
        private PieChart chartPie;

        public ChartPieHolder(View itemView) {
            super(itemView);
            tvIncome = (TextView) itemView.findViewById(R.id.tv_cutline_income);
            tvOutcome = (TextView) itemView.findViewById(R.id.tv_cutline_outcome);
            llIncome = (LinearLayout) itemView.findViewById(R.id.ll_cutline_income);
            llOutcome = (LinearLayout) itemView.findViewById(R.id.ll_cutline_outcome);
            tvNull = (TextView) itemView.findViewById(R.id.tv_null);
            chartPie = (PieChart) itemView.findViewById(R.id.chart_pie);
            // Pie height is 3/5 of the screen width, e.g. 1080 px wide gives 648 px.
            chartPie.getLayoutParams().height = screenWidth * 3 / 5;
            // Setup done once per holder: no legend, no slice labels, no description, a white hole
            // at 50% radius with a faint ring at 58%, and no rotation or tap highlight, so the pie
            // is fixed and only for display.
            chartPie.getLegend().setEnabled(false);
            chartPie.setDrawEntryLabels(false);
            chartPie.setUsePercentValues(true);
            chartPie.getDescription().setEnabled(false);
            chartPie.setExtraOffsets(20.f, 0.f, 20.f, 0.f);
            chartPie.setDrawCenterText(true);
            chartPie.setCenterText(generateCenterSpannableText("0"));
            chartPie.setDrawHoleEnabled(true);
            chartPie.setHoleColor(Color.WHITE);
            chartPie.setHoleRadius(50f);// 半径
            chartPie.setTransparentCircleColor(Color.WHITE);
            chartPie.setTransparentCircleAlpha(110);
            chartPie.setTransparentCircleRadius(58f);
            chartPie.setRotationAngle(0);
            chartPie.setRotationEnabled(false);
            chartPie.setHighlightPerTapEnabled(false);
            chartPie.animateY(400, Easing.EasingOption.EaseInOutQuad);
        }

        /**
         * Builds the centre text: a 1.5x span over its first two characters, the common text
         * colour over the whole string, and a 1.8x span from index 2 to the end.
         */
        private SpannableString generateCenterSpannableText(String amount) {
            SpannableString s = new SpannableString("总计");
            s.setSpan(new RelativeSizeSpan(1.5f), 0, 2, 0);
            s.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.color_common_text)), 0, s.length(), 0);
            s.setSpan(new RelativeSizeSpan(1.8f), 2, s.length(), 0);
            return s;
        }

        public void onBind(final ChartPieBean bean) {
            tvIncome.setText(bean.income);
            tvOutcome.setText(bean.outcome);
            // Each legend row is shown only when its text is non-empty.
            if (!TextUtils.isEmpty(bean.income)) {
                llIncome.setVisibility(View.VISIBLE);
            } else {
                llIncome.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(bean.outcome)) {
                llOutcome.setVisibility(View.VISIBLE);
            } else {
                llOutcome.setVisibility(View.GONE);
            }
            refreshDataPie(bean);
        }

        private void refreshDataPie(ChartPieBean bean) {
            // Hidden first, so a recycled holder bound to a placeholder row does not show the
            // previous pie.
            chartPie.setVisibility(View.INVISIBLE);
            if (bean == null || bean.piechartBean == null) {
                return;
            }
            chartPie.setVisibility(View.VISIBLE);
            ArrayList<PieEntry> entries = new ArrayList<>();
            ArrayList<Integer> colorList = new ArrayList<>();
            StatisticBean.PiechartBean pieBean = bean.piechartBean;
            // A slice is added only when its list holds more than one element, and it uses the
            // first element; a non-numeric value makes Float.valueOf throw.
            if (pieBean.getIncome() != null && pieBean.getIncome().size() > 1) {
                entries.add(new PieEntry(Float.valueOf(pieBean.getIncome().get(0)), "one"));
                colorList.add(colorArray[0]);
            }
            if (pieBean.getOutgo() != null && pieBean.getOutgo().size() > 1) {
                entries.add(new PieEntry(Float.valueOf(pieBean.getOutgo().get(0)), "two"));
                colorList.add(colorArray[1]);
            }
            PieDataSet pieDataSet = new PieDataSet(entries, "图例");
            pieDataSet.setSliceSpace(0f);
            pieDataSet.setSelectionShift(5f);
            pieDataSet.setDrawValues(false);
            // Holo blue is added after the slice colours, as an extra colour after the income and
            // outgo ones.
            colorList.add(ColorTemplate.getHoloBlue());
            pieDataSet.setColors(colorList);
            pieDataSet.setValueLinePart1OffsetPercentage(80.f);
            pieDataSet.setValueLinePart1Length(0.2f);
            pieDataSet.setValueLinePart2Length(0.4f);
            pieDataSet.setYValuePosition(PieDataSet.ValuePosition.OUTSIDE_SLICE);
            PieData pieData = new PieData(pieDataSet);
            pieData.setValueFormatter(new PercentFormatter());
            pieData.setValueTextSize(11f);
            pieData.setValueTextColor(Color.BLACK);
            chartPie.setData(pieData);
            // Clears any highlight left from earlier data before the redraw.
            chartPie.highlightValues(null);
            chartPie.invalidate();
        }
    }

    /**
     * Binds the summary row's income, outgo and balance strings as they are, with no formatting.
     */
    public class TotalHolder extends RecyclerView.ViewHolder {
        private TextView tvIncome, tvOutCome, tvBalance;

        public TotalHolder(View itemView) {
            super(itemView);
            tvIncome = (TextView) itemView.findViewById(R.id.tv_income);
            tvOutCome = (TextView) itemView.findViewById(R.id.tv_outcome);
            tvBalance = (TextView) itemView.findViewById(R.id.tv_balance);
        }

        @SuppressLint("SetTextI18n")
        public void onBind(StatisticBean.SummaryBean bean) {
            tvIncome.setText(bean.getIncome());
            tvOutCome.setText(bean.getOutgo());
            tvBalance.setText(bean.getBalance());
        }
    }

    /**
     * A bill row can show a date group header (llTitle), an entry (llItem), or both; head and
     * content are shown or hidden on their own.
     */
    public class ItemHolder extends RecyclerView.ViewHolder {
        private LinearLayout llTitle;
        private TextView tvYearMonth, tvDay, tvWeek;
        private TextView tvIncrease, tvDecrease, tvTotal;

        private LinearLayout llItem;
        private RoundedImageView ivIcon;
        private ImageView ivInOut;
        private TextView tvName, tvDesc;
        private TextView tvMoney, tvType;
        private TextView tvTime;
        private View viewLine, viewLineDivider;

        public ItemHolder(View itemView) {
            super(itemView);
            llTitle = (LinearLayout) itemView.findViewById(R.id.ll_title);
            tvYearMonth = (TextView) itemView.findViewById(R.id.tv_year_month);
            tvDay = (TextView) itemView.findViewById(R.id.tv_day);
            tvWeek = (TextView) itemView.findViewById(R.id.tv_week);
            tvIncrease = (TextView) itemView.findViewById(R.id.tv_increase);
            tvDecrease = (TextView) itemView.findViewById(R.id.tv_decrease);
            tvTotal = (TextView) itemView.findViewById(R.id.tv_total);
            llItem = (LinearLayout) itemView.findViewById(R.id.ll_item);
            ivIcon = (RoundedImageView) itemView.findViewById(R.id.iv_icon);
            tvName = (TextView) itemView.findViewById(R.id.tv_name);
            tvDesc = (TextView) itemView.findViewById(R.id.tv_desc);
            tvMoney = (TextView) itemView.findViewById(R.id.tv_money);
            tvType = (TextView) itemView.findViewById(R.id.tv_status);
            tvTime = (TextView) itemView.findViewById(R.id.tv_time);
            viewLine = itemView.findViewById(R.id.view_line);
            viewLineDivider = itemView.findViewById(R.id.view_line_divider);
            ivInOut = (ImageView) itemView.findViewById(R.id.iv_in_out);
        }

        @SuppressLint("SetTextI18n")
        public void onBind(final StatisticBean.ListBean listBean, int itemCount) {
            if (listBean.getHead() != null) {
                llTitle.setVisibility(View.VISIBLE);
                tvYearMonth.setText(listBean.getHead().getYear());
                tvDay.setText(listBean.getHead().getDay());
                // The week is shown after a slash, next to the day.
                tvWeek.setText("/" + listBean.getHead().getWeek());
                tvIncrease.setText(listBean.getHead().getIncome());
                tvDecrease.setText(listBean.getHead().getOutgo());
                tvTotal.setText(listBean.getHead().getBalance());
            } else {
                llTitle.setVisibility(View.GONE);
            }
            // Reset to hidden before the rules below; the last row or an item marked by
            // setDatas/addDatas then turns it on.
            viewLineDivider.setVisibility(View.INVISIBLE);
            if (listBean.getContent() != null) {
                llItem.setVisibility(View.VISIBLE);
                // Image loading errors are caught and logged, so a bad logo or symbol value does
                // not stop the row from binding.
                try {
                    Picasso.with(context).load(listBean.getContent().getLogo()).into(ivIcon);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    Picasso.with(context).load(listBean.getContent().getSymbol()).into(ivInOut);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                String name;
                // The name falls back to the title when the name is null or empty.
                if (!TextUtils.isEmpty(listBean.getContent().getName())) {
                    name = listBean.getContent().getName();
                } else {
                    name = listBean.getContent().getTitle();
                }
                tvName.setText(name);
                tvDesc.setText(listBean.getContent().getDesc());
                tvMoney.setText(listBean.getContent().getAmount());
                tvType.setText(listBean.getContent().getStatusDesc());
                tvTime.setText(listBean.getContent().getDate());
                viewLine.setVisibility(View.VISIBLE);
                // The last row in the whole adapter gets the end divider and no item line.
                if (getAdapterPosition() == (itemCount - 1)) {
                    viewLine.setVisibility(View.INVISIBLE);
                    viewLineDivider.setVisibility(View.VISIBLE);
                }
                // These flags are set on the item just before a new group head; they are applied
                // after the last-row rule and can only hide the line or show the divider.
                if (listBean.getContent().isHideLine()) {
                    viewLine.setVisibility(View.INVISIBLE);
                }
                if (listBean.getContent().isShowLineDivider()) {
                    viewLineDivider.setVisibility(View.VISIBLE);
                }
                // Tapping the item opens its link; a dispatch error is caught and logged.
                llItem.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        try {
                            UriDispatcher.getInstance().dispatch(context, listBean.getContent().getLink());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            } else {
                llItem.setVisibility(View.GONE);
            }
        }
    }
}
