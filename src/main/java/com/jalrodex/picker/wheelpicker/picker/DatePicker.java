/*
 * Builds three wheels for year, month and day and keeps the picked date in three int fields that
 * the wheel listeners update. The selected date is clamped into the range when the view is built;
 * after that, turning the year refills months and days, and turning the month refills days, each
 * refill clamping the selection to the new list. Which months and days are listed depends on
 * whether the selected year and month equal the start or end of the range. onSubmit hands the
 * fields out as strings.
 */
package com.jalrodex.picker.wheelpicker.picker;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalrodex.picker.wheelpicker.widget.WheelView;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * Date picker with year, month and day wheels inside a range of dates. The months of the first
 * and last year, and the days of the first and last month, stop at the range; the other day lists
 * follow the length of the month.
 */
public class DatePicker extends WheelPicker {
    /**
     * Year, month and day wheels; the only mode.
     */
    public static final int YEAR_MONTH_DAY = 0;

    /**
     * Defaults give the range 1970-01-01 to 2100-12-31 unless the range setters are called before
     * the picker is shown.
     */
    private int startYear = 1970;
    private int startMonth = 1;
    private int startDay = 1;
    private int endYear = 2100;
    private int endMonth = 12;
    private int endDay = 31;

    private int selectedYear;
    private int selectedMonth;
    private int selectedDay;

    private OnYearMonthDayPickListener onYearMonthDayPickListener;

    /**
     * @param mode YEAR_MONTH_DAY
     */
    public DatePicker(Activity activity, int mode) {
        super(activity);
        Calendar today = Calendar.getInstance();
        selectedYear = today.get(Calendar.YEAR);
        // Plus one because Calendar.MONTH counts January as 0, while these fields count it as 1.
        selectedMonth = today.get(Calendar.MONTH) + 1;
        selectedDay = today.get(Calendar.DAY_OF_MONTH);
    }

    /**
     * @param month 1-12
     */
    public void setRangeStart(int year, int month, int day) {
        this.startYear = year;
        this.startMonth = month;
        this.startDay = day;
    }

    public void setRangeEnd(int year, int month, int day) {
        this.endYear = year;
        this.endMonth = month;
        this.endDay = day;
    }

    /**
     * A date outside the range selects the nearest end of the range.
     *
     * @param month 1-12
     */
    public void setSelectedItem(int year, int month, int day) {
        this.selectedYear = year;
        this.selectedMonth = month;
        this.selectedDay = day;
    }

    public void setOnDatePickListener(OnYearMonthDayPickListener listener) {
        this.onYearMonthDayPickListener = listener;
    }

    @NonNull
    @Override
    protected View makeCenterView() {
        // Packs the date as yyyymmdd so dates compare as plain ints: 2017-03-09 becomes 20170309,
        // less than 20170310 and greater than 20170228. This works because month and day both stay
        // below 100.
        int selected = selectedYear * 10000 + selectedMonth * 100 + selectedDay;
        if (selected < startYear * 10000 + startMonth * 100 + startDay) {
            setSelectedItem(startYear, startMonth, startDay);
        } else if (selected > endYear * 10000 + endMonth * 100 + endDay) {
            setSelectedItem(endYear, endMonth, endDay);
        }

        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setGravity(Gravity.CENTER);

        final WheelView yearView = addWheel(layout, "年");
        final WheelView monthView = addWheel(layout, "月");
        final WheelView dayView = addWheel(layout, "日");

        // The year index is the offset from startYear: with startYear 1970 and 2017 selected, the
        // index is 47.
        yearView.setItems(numbers(startYear, endYear, false), selectedYear - startYear);
        // Months are filled before days because firstDay and lastDay read selectedMonth, which
        // fillMonths may clamp.
        fillMonths(monthView);
        fillDays(dayView);

        yearView.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
            @Override
            public void onSelected(boolean isUserScroll, int selectedIndex, String item) {
                // The year is stored first, then months are refilled, possibly clamping
                // selectedMonth, then days, whose bounds depend on both.
                selectedYear = startYear + selectedIndex;
                fillMonths(monthView);
                fillDays(dayView);
            }
        });
        monthView.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
            @Override
            public void onSelected(boolean isUserScroll, int selectedIndex, String item) {
                // In the start year the list may begin after January, so the index is offset: with
                // start month 3, index 2 gives 5.
                selectedMonth = firstMonth() + selectedIndex;
                fillDays(dayView);
            }
        });
        dayView.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
            @Override
            public void onSelected(boolean isUserScroll, int selectedIndex, String item) {
                // In the start month the list begins at startDay, so index 0 maps to startDay, not
                // 1.
                selectedDay = firstDay() + selectedIndex;
            }
        });

        return layout;
    }

    /**
     * Each wheel is followed by a TextView with its unit label, so the row reads wheel, label,
     * wheel, label. Styling is read from the base class fields at build time, so setters called
     * after the view is built do not restyle the wheels.
     */
    private WheelView addWheel(LinearLayout layout, String label) {
        WheelView wheelView = new WheelView(activity);
        wheelView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        wheelView.setTextSize(textSize);
        wheelView.setTextColor(textColorNormal, textColorFocus);
        wheelView.setLineVisible(lineVisible);
        wheelView.setLineColor(lineColor);
        wheelView.setOffset(offset);
        layout.addView(wheelView);

        TextView labelView = new TextView(activity);
        labelView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        labelView.setTextColor(textColorFocus);
        labelView.setTextSize(textSize);
        labelView.setText(label);
        layout.addView(labelView);
        return wheelView;
    }

    /**
     * Lists the months of the selected year and keeps the selected month, or the nearest one.
     */
    private void fillMonths(WheelView monthView) {
        // Clamps into the listed months: in the end year with endMonth 6, a selected 9 becomes 6;
        // the wheel index is then the month minus firstMonth.
        selectedMonth = Math.max(firstMonth(), Math.min(selectedMonth, lastMonth()));
        monthView.setItems(numbers(firstMonth(), lastMonth(), true), selectedMonth - firstMonth());
    }

    /**
     * Lists the days of the selected month and keeps the selected day, or the nearest one.
     */
    private void fillDays(WheelView dayView) {
        // Clamping also follows month length: day 31 after switching to April becomes 30, and in
        // February 2017 it becomes 28.
        selectedDay = Math.max(firstDay(), Math.min(selectedDay, lastDay()));
        dayView.setItems(numbers(firstDay(), lastDay(), true), selectedDay - firstDay());
    }

    private int firstMonth() {
        return selectedYear == startYear ? startMonth : 1;
    }

    private int lastMonth() {
        return selectedYear == endYear ? endMonth : 12;
    }

    /**
     * Only the exact start year and month raise the first day; every other month lists from 1.
     */
    private int firstDay() {
        return selectedYear == startYear && selectedMonth == startMonth ? startDay : 1;
    }

    private int lastDay() {
        int days = daysInMonth(selectedYear, selectedMonth);
        // The min keeps the end day within the month: an endDay of 31 with an end month of April
        // gives 30.
        return selectedYear == endYear && selectedMonth == endMonth ? Math.min(endDay, days) : days;
    }

    @Override
    public void onSubmit() {
        if (onYearMonthDayPickListener != null) {
            // Month and day are padded to two digits; the year is passed as its plain number.
            onYearMonthDayPickListener.onDatePicked(String.valueOf(selectedYear), fillZero(selectedMonth), fillZero(selectedDay));
        }
    }

    /**
     * "from" to "to" inclusive, as "7" or, with zero, "07".
     */
    static ArrayList<String> numbers(int from, int to, boolean zero) {
        ArrayList<String> list = new ArrayList<>();
        // Inclusive at both ends; a from greater than to gives an empty list.
        for (int i = from; i <= to; i++) {
            list.add(zero ? fillZero(i) : String.valueOf(i));
        }
        return list;
    }

    static String fillZero(int number) {
        // Pads one-digit values only: 7 becomes "07", 12 stays "12".
        return number < 10 ? "0" + number : String.valueOf(number);
    }

    static int daysInMonth(int year, int month) {
        switch (month) {
            case 2:
                // Gregorian rule: 2016 and 2000 are leap years, 1900 is not, being divisible by
                // 100 but not by 400.
                boolean leap = (year % 4 == 0 && year % 100 != 0) || year % 400 == 0;
                return leap ? 29 : 28;
            case 4:
            case 6:
            case 9:
            case 11:
                return 30;
            // Any other month number, including ones outside 1-12, gets 31.
            default:
                return 31;
        }
    }

    public interface OnYearMonthDayPickListener {
        /**
         * @param year  4 digits, e.g. "2017"
         * @param month "01"-"12"
         * @param day   "01"-"31"
         */
        void onDatePicked(String year, String month, String day);
    }
}
