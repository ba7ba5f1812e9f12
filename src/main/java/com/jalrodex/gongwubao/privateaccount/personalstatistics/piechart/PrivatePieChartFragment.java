/*
 * Shows private-account income and outgo for one month as a pie chart of at most two slices.
 * initView sets the chart's fixed look, and the first onResume sizes it from the screen width.
 * setData asks the presenter for pie data. onLoadSuccess then fills the summary rows, keeps the
 * bean and rebuilds the slices in refreshDataPie. Each slice comes from a list whose first element
 * is its label and whose second is its amount.
 */
package com.jalrodex.gongwubao.privateaccount.personalstatistics.piechart;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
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
import com.jalrodex.common.fragment.BaseMvpFragment;
import com.jalrodex.common.util.ScreenUtils;
import com.jalrodex.gongwubao.R;

import java.util.ArrayList;

public class PrivatePieChartFragment extends BaseMvpFragment<IPrivatePieChartView, PrivatePieChartPresenter> implements IPrivatePieChartView {

	private LinearLayout llIncome;
	private LinearLayout llOutLay;

	private ImageView ivIncome;
	private ImageView ivOutLay;
	private TextView tvIncome;
	private TextView tvOutgo;
	private PieChart chartPie;
	private PrivatePieChartBean pieChartBean;
	/**
	 * Slice colours are assigned in entry order: income takes the first colour when it is present,
	 * otherwise outgo does.
	 */
	private int[] colorArray = new int[]{
			ColorTemplate.rgb("#FFB760"), ColorTemplate.rgb("#727CC9")
	};
	/**
	 * Makes onResume size the chart only once per fragment instance.
	 */
	private boolean isFirst = true;

	@Override
	protected int getLayoutId() {
		return R.layout.fragment_private_piechart;
	}


	@Override
	protected void initView(View view) {
		llIncome = (LinearLayout) view.findViewById(R.id.ll_income);
		llOutLay = (LinearLayout) view.findViewById(R.id.ll_outgo);
		ivIncome = (ImageView) view.findViewById(R.id.iv_income);
		ivOutLay = (ImageView) view.findViewById(R.id.iv_outlay);
		tvIncome = (TextView) view.findViewById(R.id.tv_income_amount);
		tvOutgo = (TextView) view.findViewById(R.id.tv_outlay_amount);
		chartPie = (PieChart) view.findViewById(R.id.chart_pie);

		chartPie.getLegend().setEnabled(false);

		chartPie.setDrawEntryLabels(false);
		// Slices are measured as shares of the total rather than raw amounts, which matches the
		// PercentFormatter set on the data.
		chartPie.setUsePercentValues(true);
		chartPie.getDescription().setEnabled(false);
		chartPie.setExtraOffsets(20, 0, 20, 0);  // 间距

		chartPie.setDrawCenterText(true);
		chartPie.setCenterText("总计");
		chartPie.setCenterTextSize(17);

		chartPie.setDrawHoleEnabled(true);
		chartPie.setHoleColor(Color.WHITE);
		chartPie.setHoleRadius(50);
		chartPie.setTransparentCircleColor(Color.WHITE);
		chartPie.setTransparentCircleAlpha(125);
		chartPie.setTransparentCircleRadius(55);

		chartPie.setRotationAngle(0);
		// The chart is static, with no rotation and no tap highlighting.
		chartPie.setRotationEnabled(false);
		chartPie.setHighlightPerTapEnabled(false);
		chartPie.animateY(400, Easing.EasingOption.EaseInOutQuad);

	}

	@Override
	public void onResume() {
		super.onResume();
		if (isFirst) {
			isFirst = false;
			LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) chartPie.getLayoutParams();
			// Height is three fifths of the screen width; for example, 1080px gives 648px. The
			// cast requires a LinearLayout parent.
			lp.height = (int) (ScreenUtils.instance(getActivity()).getScreenWidth() * 3.0 / 5.0);
			chartPie.setLayoutParams(lp);
		}
	}

	public void setData(String year, String month, String min, String filters) {
		// chartType "2" selects pie data from the same endpoint the bar chart uses.
		presenter.requestStatisticData(year, month, "2", min, filters);
	}

	/**
	 * Requires pieChartBean to be set, which onLoadSuccess does just before calling this.
	 */
	private void refreshDataPie() {
		// INVISIBLE rather than GONE keeps the chart's space, so the layout does not shift when
		// data is missing.
		if (pieChartBean.getPiechart() == null || (pieChartBean.getPiechart().getOutgo() == null && pieChartBean.getPiechart().getIncome() == null)) {
			chartPie.setVisibility(View.INVISIBLE);
			return;
		} else {
			chartPie.setVisibility(View.VISIBLE);
		}

		ArrayList<PieEntry> entries = new ArrayList<PieEntry>();
		PrivatePieChartBean.PiechartBean pieBean = pieChartBean.getPiechart();
		// Lists shorter than two elements are skipped, so the chart can be visible yet have no
		// slices. The amount at index 1 must parse as a float.
		if (pieBean.getIncome() != null && pieBean.getIncome().size() > 1) {
			entries.add(new PieEntry(Float.valueOf(pieBean.getIncome().get(1)), pieBean.getIncome().get(0)));
		}
		if (pieBean.getOutgo() != null && pieBean.getOutgo().size() > 1) {
			entries.add(new PieEntry(Float.valueOf(pieBean.getOutgo().get(1)), pieBean.getOutgo().get(0)));
		}


		PieDataSet dataSet = new PieDataSet(entries, "图例");
		dataSet.setSliceSpace(0);
		dataSet.setSelectionShift(5f);
		dataSet.setDrawValues(false);
		ArrayList<Integer> listColor = new ArrayList<Integer>();
		for (int a : colorArray) {
			listColor.add(a);
		}
		// A third colour follows the two fixed ones; only a third entry would take it.
		listColor.add(ColorTemplate.getHoloBlue());
		dataSet.setColors(listColor);

		dataSet.setValueLinePart1OffsetPercentage(80.f);
		dataSet.setValueLinePart1Length(0.2f);
		dataSet.setValueLinePart2Length(0.4f);
		dataSet.setYValuePosition(PieDataSet.ValuePosition.OUTSIDE_SLICE);

		PieData data = new PieData(dataSet);
		data.setValueFormatter(new PercentFormatter());
		data.setValueTextSize(11f);
		data.setValueTextColor(Color.BLACK);
		chartPie.setData(data);

		// Clears any highlight left from earlier data before repainting.
		chartPie.highlightValues(null);
		chartPie.invalidate();
	}

	@Override
	public PrivatePieChartPresenter createPresenter() {
		return new PrivatePieChartPresenter();
	}

	@Override
	public void onLoadSuccess(PrivatePieChartBean data, boolean refresh) {
		if (data != null) {
			pieChartBean = data;
			String income = data.getIncome();
			String outgo = data.getOutgo();
			// True only when both amounts are present; it picks the icon of the outgo row.
			boolean isCurrent = false;
			if (!TextUtils.isEmpty(income) && !TextUtils.isEmpty(outgo)) {
				isCurrent = true;
			}
			// A null or empty amount hides its whole row.
			if (TextUtils.isEmpty(income)) {
				llIncome.setVisibility(View.GONE);
			} else {
				llIncome.setVisibility(View.VISIBLE);
				tvIncome.setText(income);
			}
			if (TextUtils.isEmpty(outgo)) {
				llOutLay.setVisibility(View.GONE);
			} else {
				llOutLay.setVisibility(View.VISIBLE);
				ivOutLay.setImageResource(isCurrent ? R.drawable.ic_two : R.drawable.bg_zhu_income);
				tvOutgo.setText(outgo);
			}
			refreshDataPie();
		}
	}

	/**
	 * Failures change nothing on screen; the presenter has already hidden the progress indicator.
	 */
	@Override
	public void onError(int errorCode, String msg) {

	}
}
