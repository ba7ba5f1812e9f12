/*
 * Shows private-account income and outgo for one month as a bar chart. initView binds the views,
 * creates the shared static xValues list, then asks the presenter for the current year and month.
 * The presenter answers through onLoadSuccess, which fills the two summary rows, keeps the bean
 * and redraws the chart. Portrait drawing uses the bean's x labels and landscape drawing its xFull
 * labels, and both pair them with the same income and outgo lists. Tapping the chart requests
 * landscape, and a configuration change resizes and redraws it.
 */
package com.jalrodex.gongwubao.privateaccount.personalstatistics.histogram;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalrodex.common.fragment.BaseMvpFragment;
import com.jalrodex.common.util.ScreenUtils;
import com.jalrodex.gongwubao.R;
import com.jalrodex.gongwubao.util.picker.DateNowUtils;
import com.jalrodex.gongwubao.widget.BarChart;

import java.util.ArrayList;
import java.util.List;

/**
 * 私密账户统计 柱状图
 */
public class PrivateHistogramFragment extends BaseMvpFragment<IPrivateHistogramView, PrivateHistogramPresenter> implements IPrivateHistogramView {

	/**
	 * Chooses which label set onLoadSuccess draws. Only onConfigurationChanged keeps it in step
	 * with the orientation.
	 */
	private boolean isLandScape = false;

	private int commonTextColorLight;
	/**
	 * The last successful result, kept so that an orientation change can redraw without a new
	 * request.
	 */
	private PrivateHistogramBean histogramBean;
	/**
	 * Shared with PrivateAccountDataXAxisValue, which reads it statically to label axis positions.
	 */
	public static List<String> xValues;
	/**
	 * The list this instance created, so onDestroy can tell whether a newer fragment has since
	 * replaced xValues.
	 */
	private List<String> ownXValues;

	//柱状图
	private BarChart chartBar;

	private TextView tvDescY;
	private LinearLayout llIncome;
	private LinearLayout llOutgo;

	private ImageView ivIncome;
	private ImageView ivOutgo;
	private TextView tvIncomeAmount;
	private TextView tvOutLay;
	private LinearLayout llHistogram;

	@Override
	protected int getLayoutId() {
		return R.layout.fragment_private_histogram;
	}

	@Override
	protected void initView(View view) {
		// A fresh list is made on each view creation, so a second instance replaces the first
		// one's list. It is assigned before any drawing because the axis formatter reads it.
		xValues = new ArrayList<String>();
		ownXValues = xValues;
		tvDescY = (TextView) view.findViewById(R.id.tv_desc_y);
		llIncome = (LinearLayout) view.findViewById(R.id.ll_income);
		llOutgo = (LinearLayout) view.findViewById(R.id.ll_outlay);
		ivIncome = (ImageView) view.findViewById(R.id.iv_income);
		ivOutgo = (ImageView) view.findViewById(R.id.iv_outlay);
		tvIncomeAmount = (TextView) view.findViewById(R.id.tv_income_amount);
		tvOutLay = (TextView) view.findViewById(R.id.tv_outlay_amount);
		initChatBar(view);

		String year = DateNowUtils.getInstance().getNowYear();
		String month = DateNowUtils.getInstance().getNowMonth();
		// Null min and filters are left out of the request, so the first load is unfiltered.
		setData(year, month, null, null);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// The flag is set before redrawing so that later loads pick the same label set.
		// Orientations other than these two change nothing.
		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			isLandScape = true;
			setChartHeight(isLandScape);
			updateChartBar();
		} else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
			isLandScape = false;
			setChartHeight(isLandScape);
			refreshChart();
		}
	}

	/**
	 * Landscape lets the chart fill its parent, while portrait pins it to 200dp converted to
	 * pixels. The cast requires the chart's parent to be a LinearLayout.
	 */
	private void setChartHeight(boolean isLandScape) {
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) chartBar.getLayoutParams();
		if (isLandScape) {
			lp.height = LinearLayout.LayoutParams.MATCH_PARENT;
		} else {
			lp.height = ScreenUtils.dp2px(200);
		}
		chartBar.setLayoutParams(lp);
	}

	/**
	 * true requests landscape and false requests portrait, on the hosting activity.
	 */
	private void setScreenOriention(boolean screenOriention) {
		if (screenOriention) {
			getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		} else {
			getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
	}

	private void initChatBar(View view) {
		commonTextColorLight = getResources().getColor(R.color.color_common_text_light);
		chartBar = (BarChart) view.findViewById(R.id.chart_zhu);
		// A tap only requests landscape; this listener draws nothing itself.
		chartBar.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setScreenOriention(true);
			}
		});
	}


	/**
	 * Sends a bar-chart request (chartType "1"). Results arrive later in onLoadSuccess or onError.
	 */
	public void setData(String year, String month, String min, String filters) {
		presenter.requestStatisticData(year, month, "1", min, filters);
	}

	@Override
	public PrivateHistogramPresenter createPresenter() {
		return new PrivateHistogramPresenter();
	}

	@Override
	public void onLoadSuccess(PrivateHistogramBean data, boolean refresh) {
		// A null result leaves every view and the stored bean unchanged.
		if (data != null) {
			histogramBean = data;
			String income = data.getIncome();
			String outgo = data.getOutgo();
			// An empty or null amount hides its whole row instead of showing a blank value.
			if (TextUtils.isEmpty(income)) {
				llIncome.setVisibility(View.GONE);
			} else {
				llIncome.setVisibility(View.VISIBLE);
				tvIncomeAmount.setText(data.getIncome());
			}
			if (TextUtils.isEmpty(outgo)) {
				llOutgo.setVisibility(View.GONE);
			} else {
				llOutgo.setVisibility(View.VISIBLE);
				tvOutLay.setText(data.getOutgo());
			}
			// Redraws with the label set that matches the current orientation flag.
			if (isLandScape) {
				updateChartBar();
			} else {
				refreshChart();
			}

		}
	}

	/**
	 * Failures leave the screen as it was; the presenter has already hidden the progress
	 * indicator.
	 */
	@Override
	public void onError(int errorCode, String msg) {
	}


	/**
	 * Portrait redraw: one XLabel per x value, then Y labels, then styling, then
	 * notifyDataChanged.
	 */
	private void refreshChart() {
		// Without x data nothing is changed, and the chart keeps what it last showed.
		if (histogramBean == null || histogramBean.getBarchart() == null || histogramBean.getBarchart().getX() == null) {
			return;
		}
		PrivateHistogramBean.BarchartBean.XBean x = histogramBean.getBarchart().getX();
		chartBar.setxUnit(x.getUnit());
		if (x.getValues() != null && x.getValues().size() > 0) {
			ArrayList<BarChart.XLabel> list = new ArrayList<BarChart.XLabel>();

			// Incomes and outgos are matched to labels by index, and a missing or short list gives
			// 0. For example, 5 labels with 3 incomes leave labels 4 and 5 at income 0. Every
			// entry that is used must parse as a float.
			for (int i = 0; i < x.getValues().size(); i++) {
				String xl = x.getValues().get(i);
				float in = 0;
				float out = 0;
				if (histogramBean.getBarchart().getIncomes() != null && i < histogramBean.getBarchart().getIncomes().size()) {
					in = Float.valueOf(histogramBean.getBarchart().getIncomes().get(i));
				}
				if (histogramBean.getBarchart().getOutgos() != null && i < histogramBean.getBarchart().getOutgos().size()) {
					out = Float.valueOf(histogramBean.getBarchart().getOutgos().get(i));
				}
				list.add(new BarChart.XLabel(xl, in, out));
			}
			chartBar.setxLabels(list);
		}
		// Y units and labels are set only when the bean carries them.
		if (histogramBean.getBarchart().getY() != null) {
			PrivateHistogramBean.BarchartBean.YBean y = histogramBean.getBarchart().getY();
			chartBar.setyUnit(y.getUnit());
			if (y.getValues() != null && y.getValues().size() > 0) {
				ArrayList<BarChart.YLabel> list = new ArrayList<BarChart.YLabel>();
				for (String yl : y.getValues()) {
					// Each string is both the label text and its numeric position; for example,
					// "500" becomes label "500" at 500.
					list.add(new BarChart.YLabel(yl, Float.parseFloat(yl)));
				}
				chartBar.setyLabels(list);
			}
		}
		// Sizes, bar width and colours are applied again on every redraw, and notifyDataChanged
		// then repaints.
		chartBar.setSizeUnit(ScreenUtils.dp2px(14));
		chartBar.setSizeLabel(ScreenUtils.dp2px(16));
		chartBar.setBarWidth(ScreenUtils.dp2px(2));
		chartBar.setBarColor(getActivity().getResources().getColor(R.color.color_dot_income), getActivity().getResources().getColor(R.color.color_dot_outcome));
		chartBar.setShowYUnit(true);
		chartBar.notifyDataChanged();
	}

	/**
	 * Landscape counterpart of refreshChart. The steps are the same, but labels come from xFull
	 * and are still indexed against the same income and outgo lists.
	 */
	private void updateChartBar() {
		// Returns without drawing when xFull is absent, even if portrait x data exists.
		if (histogramBean == null || histogramBean.getBarchart() == null || histogramBean.getBarchart().getXFull() == null) {
			return;
		}
		PrivateHistogramBean.BarchartBean.XFullBean x = histogramBean.getBarchart().getXFull();
		chartBar.setxUnit(x.getUnit());
		if (x.getValues() != null && x.getValues().size() > 0) {
			ArrayList<BarChart.XLabel> list = new ArrayList<BarChart.XLabel>();

			for (int i = 0; i < x.getValues().size(); i++) {
				String xl = x.getValues().get(i);
				float in = 0;
				float out = 0;
				if (histogramBean.getBarchart().getIncomes() != null && i < histogramBean.getBarchart().getIncomes().size()) {
					in = Float.valueOf(histogramBean.getBarchart().getIncomes().get(i));
				}
				if (histogramBean.getBarchart().getOutgos() != null && i < histogramBean.getBarchart().getOutgos().size()) {
					out = Float.valueOf(histogramBean.getBarchart().getOutgos().get(i));
				}
				list.add(new BarChart.XLabel(xl, in, out));
			}
			chartBar.setxLabels(list);
		}
		if (histogramBean.getBarchart().getY() != null) {
			PrivateHistogramBean.BarchartBean.YBean y = histogramBean.getBarchart().getY();
			chartBar.setyUnit(y.getUnit());
			if (y.getValues() != null && y.getValues().size() > 0) {
				ArrayList<BarChart.YLabel> list = new ArrayList<BarChart.YLabel>();
				for (String yl : y.getValues()) {
					list.add(new BarChart.YLabel(yl, Float.parseFloat(yl)));
				}
				chartBar.setyLabels(list);
			}
		}
		chartBar.setSizeUnit(ScreenUtils.dp2px(14));
		chartBar.setSizeLabel(ScreenUtils.dp2px(16));
		chartBar.setBarWidth(ScreenUtils.dp2px(2));
		chartBar.setBarColor(getActivity().getResources().getColor(R.color.color_dot_income), getActivity().getResources().getColor(R.color.color_dot_outcome));
		chartBar.setShowYUnit(true);
		chartBar.notifyDataChanged();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Cleared and dropped so the static list does not outlive this fragment, unless a newer
		// view already owns it.
		if (xValues == ownXValues) {
			xValues.clear();
			xValues = null;
		}
	}
}
