package com.jalrodex.gongwubao.util.picker;

import android.app.Activity;

import com.jalrodex.common.util.ScreenUtils;
import com.jalrodex.gongwubao.R;
import com.jalrodex.picker.wheelpicker.picker.OptionTwoPicker;

import java.util.ArrayList;

/**
 * ===========================================================================
 * <p>
 * desc:统计日期选择器(年 + 全年/月)
 * <p>
 * ===========================================================================
 **/
public class StatisticDataUtils {
    private static StatisticDataUtils instance;

    public static StatisticDataUtils getInstance() {
        if (instance == null) {
            instance = new StatisticDataUtils();
        }
        return instance;
    }

    /**
     * Left wheel: the years minYear..maxYear as plain numbers, labelled yearLabel. Right wheel:
     * index 0 is "全年" (the whole year), index m is month m. The listener gets the year text as
     * item1 and the month number (0 = whole year) as index2.
     *
     * @param month 0 for the whole year, else 1-12
     */
    public void showDatePicker(int year, int month, int minYear, int maxYear, String yearLabel, String monthLabel,
                               Activity activity, OptionTwoPicker.OnOptionPickListener listener) {
        ArrayList<String> years = new ArrayList<>();
        for (int i = minYear; i <= maxYear; i++) {
            years.add(String.valueOf(i));
        }
        ArrayList<String> months = new ArrayList<>();
        months.add("全年");
        for (int i = 1; i <= 12; i++) {
            months.add(i + monthLabel);
        }

        OptionTwoPicker picker = new OptionTwoPicker(activity, years, months);
        picker.setTextColor(activity.getResources().getColor(R.color.color_common_text), activity.getResources().getColor(R.color.color_common_desc_light));
        picker.setLineColor(activity.getResources().getColor(R.color.color_line));
        picker.setOffset(1);
        picker.setHeight(ScreenUtils.dp2px(200));
        picker.setSelectedIndex1(year - minYear);
        picker.setSelectedIndex2(month);
        picker.setLabel1(yearLabel);
        picker.setCancelTextColor(activity.getResources().getColor(R.color.color_text_blue));
        picker.setSubmitTextColor(activity.getResources().getColor(R.color.color_text_blue));
        picker.setOnOptionPickListener(listener);
        picker.show();
    }
}
