/*
 * Builds and shows wheel-picker dialogs from the jalrodex picker library: a year-month-day picker,
 * a date-time picker, a single-column option picker and a two-column option picker. Each picker
 * gets the same resource colours before show() is called. The date pickers take their starting
 * range from the shared singleton's rangeYearStart and rangeMonthStart and end at today. They
 * preselect the caller's time string, which getCalendar parses and which falls back to now.
 * Overloads that take their own start put it in those fields only while they build their picker.
 * getDateString turns a seconds value into text and is also used by DateNowUtils.
 */
package com.jalrodex.gongwubao.util.picker;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.text.TextUtils;

import com.jalrodex.common.util.ScreenUtils;
import com.jalrodex.gongwubao.R;
import com.jalrodex.picker.wheelpicker.picker.DatePicker;
import com.jalrodex.picker.wheelpicker.picker.DateTimePicker;
import com.jalrodex.picker.wheelpicker.picker.OptionPicker;
import com.jalrodex.picker.wheelpicker.picker.OptionTwoPicker;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

/**
 * ===========================================================================
 * <p>
 * desc:时间控件
 * <p>
 * ===========================================================================
 **/
public class DatePickerUtil {
    /**
     * These are the starting values of the range fields; only the setters or the per-call
     * overloads change what a picker uses.
     */
    private static final int RANGE_YEAR_START = 1978;
    private static final int RANGE_MONTH_START = 1;
    /**
     * A single shared instance, so range settings made through the setters carry over to every
     * later picker.
     */
    private static DatePickerUtil datePickerUtil;
    /**
     * Stays at the last value set through a setter until changed again. The overloads with a start
     * use theirs for their own picker only.
     */
    private int rangeYearStart = RANGE_YEAR_START;
    private int rangeMonthStart = RANGE_MONTH_START;

    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static DatePickerUtil getInstance() {
        if (datePickerUtil == null) {
            datePickerUtil = new DatePickerUtil();
        }

        return datePickerUtil;
    }

    /**
     * The date-time picker reads this too, whereas rangeMonthStart affects only the year-month-day
     * picker.
     */
    public void setRangeYearStart(int rangeYearStart) {
        this.rangeYearStart = rangeYearStart;
    }

    public void setRangeMonthStart(int rangeMonthStart) {
        this.rangeMonthStart = rangeMonthStart;
    }

    /**
     * 时间选择器(年月日),拥有默认的起始时间1978年1月1日 和今天
     *
     * @param time
     * @param format
     */
    public void onDatePicker(String time, String format, Activity activity, DatePicker.OnYearMonthDayPickListener listener, DialogInterface.OnDismissListener onDismissListener) {
        DatePicker picker = new DatePicker(activity, 0);
        picker.setTextColor(activity.getResources().getColor(R.color.color_common_text), activity.getResources().getColor(R.color.color_common_desc_light));
        picker.setLineColor(activity.getResources().getColor(R.color.color_line));
        picker.setCancelTextColor(activity.getResources().getColor(R.color.color_text_blue));
        picker.setSubmitTextColor(activity.getResources().getColor(R.color.color_text_blue));
        // Calendar months start at 0, so +1 gives the 1-to-12 month that setRangeEnd and
        // setSelectedItem receive here.
        Calendar nowDate = Calendar.getInstance();
        int nowYear = nowDate.get(Calendar.YEAR);
        int nowMonth = nowDate.get(Calendar.MONTH) + 1;
        int nowDay = nowDate.get(Calendar.DAY_OF_MONTH);
        //可以直接传入数字
        picker.setRangeStart(rangeYearStart, rangeMonthStart, 1);// 起始时间
        picker.setRangeEnd(nowYear, nowMonth, nowDay);// 结束时间
        // getCalendar runs three times and parses the string again on each call. An empty or
        // unparseable time preselects the current date.
        picker.setSelectedItem(getCalendar(time, format).get(Calendar.YEAR), getCalendar(time, format).get(Calendar.MONTH) + 1, getCalendar(time, format).get(Calendar.DAY_OF_MONTH));
        // Both listeners are attached before show(), so the dialog is fully set up when it
        // appears.
        picker.setOnDatePickListener(listener);
        picker.setOnDismissListener(onDismissListener);
        picker.show();
    }

    /**
     * 时间选择器
     *
     * @param time
     * @param format
     * @param activity
     * @param yearStart 设置起始时间范围 ,拥有默认的起始时间1978年1月1日 和今天
     * @param rangeMonthStart
     * @param listener
     * @param onDismissListener
     */
    public void onDatePicker(String time, String format, Activity activity, int yearStart, int rangeMonthStart,
                             DatePicker.OnYearMonthDayPickListener listener, DialogInterface.OnDismissListener onDismissListener) {
        // The range applies to this picker only; later pickers that use the plain overload get the
        // range they had before.
        int lastYearStart = this.rangeYearStart;
        int lastMonthStart = this.rangeMonthStart;
        this.rangeYearStart = yearStart;
        this.rangeMonthStart = rangeMonthStart;
        // setRangeStart copies these int values into the picker, so putting the old values back
        // right after this call leaves the picker that was just built unchanged.
        onDatePicker(time, format, activity, listener, onDismissListener);
        this.rangeYearStart = lastYearStart;
        this.rangeMonthStart = lastMonthStart;
    }

    /**
     * 时间选择器(年月日时分)
     *
     * @param time
     * @param format
     * @param onDismissListener
     */
    public void onDateTimePicker(String time, String format, Activity activity, DateTimePicker.OnYearMonthDayTimePickListener listener, DialogInterface.OnDismissListener onDismissListener) {
        DateTimePicker picker = new DateTimePicker(activity, 3);
        picker.setTextColor(activity.getResources().getColor(R.color.color_common_text), activity.getResources().getColor(R.color.color_common_desc_light));
        picker.setLineColor(activity.getResources().getColor(R.color.color_line));
        picker.setCancelTextColor(activity.getResources().getColor(R.color.color_text_blue));
        picker.setSubmitTextColor(activity.getResources().getColor(R.color.color_text_blue));
        Calendar nowDate = Calendar.getInstance();
        int nowYear = nowDate.get(Calendar.YEAR);
        ///可以直接传入数字
        picker.setRange(rangeYearStart, nowYear);//年份范围
        // HOUR_OF_DAY gives the hour on the 24-hour clock, 0 to 23, to go with the minute.
        picker.setSelectedItem(getCalendar(time, format).get(Calendar.YEAR), getCalendar(time, format).get(Calendar.MONTH) + 1, getCalendar(time, format).get(Calendar.DAY_OF_MONTH), getCalendar(time, format).get(Calendar.HOUR_OF_DAY), getCalendar(time, format).get(Calendar.MINUTE));
        picker.setOnDateTimePickListener(listener);
        picker.setOnDismissListener(onDismissListener);
        picker.show();
    }

    /**
     * 时间选择器
     *
     * @param time
     * @param format
     * @param yearStart 设置起始时间范围 ,拥有默认的起始时间1978年
     * @param activity
     * @param listener
     * @param onDismissListener
     */
    public void onDateTimePicker(String time, String format, int yearStart, Activity activity, DateTimePicker.OnYearMonthDayTimePickListener listener, DialogInterface.OnDismissListener onDismissListener) {
        // For this picker only, as in the date overload. rangeMonthStart is left unchanged.
        int lastYearStart = this.rangeYearStart;
        this.rangeYearStart = yearStart;
        // Any later plain call uses the earlier start because of the restore below.
        onDateTimePicker(time, format, activity, listener, onDismissListener);
        this.rangeYearStart = lastYearStart;
    }

    @SuppressLint("SimpleDateFormat")
    public Calendar getCalendar(String time, String format) {
        // A new SimpleDateFormat is made on each call in the default locale. An invalid pattern
        // makes its constructor throw IllegalArgumentException, which is not caught.
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        Date date;
        Calendar c = Calendar.getInstance();
        // TextUtils.isEmpty is true for both null and "", and both lead to the current time.
        if (!TextUtils.isEmpty(time)) {
            try {
                date = sdf.parse(time);
            } catch (ParseException e) {
                e.printStackTrace();
                date = new Date();
            }
        } else {
            date = new Date();
        }
        if (date != null) {
            c.setTime(date);
        }
        // c starts at the current time and is replaced by the parsed date, so the time fields
        // missing from the pattern come out as zero. For example, a "yyyy-MM-dd" input gives
        // 00:00.
        return c;
    }

    @SuppressLint("SimpleDateFormat")
    public String getDateString(long l, String format) {
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        Date date = new Date();
        if (l > 0) {
            date.setTime(l * 1000);
        }
        return sdf.format(date);
    }

    /**
     * Shows a single-column list with index preselected and no dismiss listener. Styling, offset 1
     * and the height from ScreenUtils.dp2px(200) match the overload below, so any change to them
     * belongs in both.
     */
    public void onWheelPicker(int index, ArrayList<String> slist, Activity activity, OptionPicker.OnOptionPickListener listener) {
        OptionPicker picker = new OptionPicker(activity, slist);
        picker.setTextColor(activity.getResources().getColor(R.color.color_common_text), activity.getResources().getColor(R.color.color_common_desc_light));
        picker.setLineColor(activity.getResources().getColor(R.color.color_line));
        picker.setOffset(1);
        picker.setHeight(ScreenUtils.dp2px(200));
        picker.setSelectedIndex(index);
        picker.setCancelTextColor(activity.getResources().getColor(R.color.color_text_blue));
        picker.setSubmitTextColor(activity.getResources().getColor(R.color.color_text_blue));
        picker.setOnOptionPickListener(listener);
        picker.show();
    }

    /**
     * This is the same as the overload above except that it also registers onDismissListener.
     */
    public void onWheelPicker(int index, ArrayList<String> slist, Activity activity, OptionPicker.OnOptionPickListener listener, DialogInterface.OnDismissListener onDismissListener) {
        OptionPicker picker = new OptionPicker(activity, slist);
        picker.setTextColor(activity.getResources().getColor(R.color.color_common_text), activity.getResources().getColor(R.color.color_common_desc_light));
        picker.setLineColor(activity.getResources().getColor(R.color.color_line));
        picker.setOffset(1);
        picker.setHeight(ScreenUtils.dp2px(200));
        picker.setSelectedIndex(index);
        picker.setCancelTextColor(activity.getResources().getColor(R.color.color_text_blue));
        picker.setSubmitTextColor(activity.getResources().getColor(R.color.color_text_blue));
        picker.setOnOptionPickListener(listener);
        picker.setOnDismissListener(onDismissListener);
        picker.show();
    }

    /**
     * Shows a two-column picker from arrays. Each index preselects the item in its column, and
     * each label is set on the column beside it.
     */
    public void onOptionTwoPicker(int indexLeft, int indexRight, String leftLabel, String rightLabel, String[] leftList, String[] rightList,
                                  Activity activity, OptionTwoPicker.OnOptionPickListener listener, DialogInterface.OnDismissListener onDismissListener) {
        OptionTwoPicker picker = new OptionTwoPicker(activity, leftList, rightList);
        picker.setTextColor(activity.getResources().getColor(R.color.color_common_text), activity.getResources().getColor(R.color.color_common_desc_light));
        picker.setLineColor(activity.getResources().getColor(R.color.color_line));
        picker.setOffset(1);
        picker.setHeight(ScreenUtils.dp2px(200));
        picker.setSelectedIndex1(indexLeft);
        picker.setSelectedIndex2(indexRight);
        picker.setLabel1(leftLabel);
        picker.setLabel2(rightLabel);
        picker.setCancelTextColor(activity.getResources().getColor(R.color.color_text_blue));
        picker.setSubmitTextColor(activity.getResources().getColor(R.color.color_text_blue));
        picker.setOnOptionPickListener(listener);
        picker.setOnDismissListener(onDismissListener);
        picker.show();
    }

    /**
     * This is the same as the array overload but takes ArrayLists, so keep the two in step when
     * changing styling or setup.
     */
    public void onOptionTwoPicker(int indexLeft, int indexRight, String leftLabel, String rightLabel, ArrayList<String> leftList, ArrayList<String> rightList,
                                  Activity activity, OptionTwoPicker.OnOptionPickListener listener, DialogInterface.OnDismissListener onDismissListener) {
        OptionTwoPicker picker = new OptionTwoPicker(activity, leftList, rightList);
        picker.setTextColor(activity.getResources().getColor(R.color.color_common_text), activity.getResources().getColor(R.color.color_common_desc_light));
        picker.setLineColor(activity.getResources().getColor(R.color.color_line));
        picker.setOffset(1);
        picker.setHeight(ScreenUtils.dp2px(200));
        picker.setSelectedIndex1(indexLeft);
        picker.setSelectedIndex2(indexRight);
        picker.setLabel1(leftLabel);
        picker.setLabel2(rightLabel);
        picker.setCancelTextColor(activity.getResources().getColor(R.color.color_text_blue));
        picker.setSubmitTextColor(activity.getResources().getColor(R.color.color_text_blue));
        picker.setOnOptionPickListener(listener);
        picker.setOnDismissListener(onDismissListener);
        picker.show();
    }
}
