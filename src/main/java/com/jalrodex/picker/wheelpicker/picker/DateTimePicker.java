/*
 * Builds five wheels for year, month, day, hour and minute, each listener writing its own int
 * field. Only the year is clamped to the range when the view is built; months always run 1-12,
 * hours 0-23 and minutes 0-59, so their selected values serve directly as indexes. Changing the
 * year or the month rebuilds the day list through fillDays, the only link between wheels. The
 * selection starts at the current time from Calendar, and onSubmit sends all five values as
 * strings.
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

import java.util.Calendar;

/**
 * Date and time picker with year, month, day, hour and minute wheels. The years run over the
 * range; the day list follows the length of the selected month.
 */
public class DateTimePicker extends WheelPicker {
    /**
     * Year, month, day, hour and minute wheels; the only mode.
     */
    public static final int YEAR_MONTH_DAY_HOUR_MINUTE = 3;

    /**
     * Defaults 1970 to 2100, changed only by setRange before the picker is shown.
     */
    private int startYear = 1970;
    private int endYear = 2100;

    private int selectedYear;
    private int selectedMonth;
    private int selectedDay;
    private int selectedHour;
    private int selectedMinute;

    private OnYearMonthDayTimePickListener onYearMonthDayTimePickListener;

    /**
     * @param mode YEAR_MONTH_DAY_HOUR_MINUTE
     */
    public DateTimePicker(Activity activity, int mode) {
        super(activity);
        Calendar now = Calendar.getInstance();
        selectedYear = now.get(Calendar.YEAR);
        // Plus one because Calendar.MONTH counts January as 0.
        selectedMonth = now.get(Calendar.MONTH) + 1;
        selectedDay = now.get(Calendar.DAY_OF_MONTH);
        // HOUR_OF_DAY gives 0-23, which matches the hour wheel's index directly.
        selectedHour = now.get(Calendar.HOUR_OF_DAY);
        selectedMinute = now.get(Calendar.MINUTE);
    }

    public void setRange(int startYear, int endYear) {
        this.startYear = startYear;
        this.endYear = endYear;
    }

    /**
     * A year outside the range selects the nearest year of the range.
     *
     * @param month 1-12
     * @param hour  0-23
     */
    public void setSelectedItem(int year, int month, int day, int hour, int minute) {
        this.selectedYear = year;
        this.selectedMonth = month;
        this.selectedDay = day;
        this.selectedHour = hour;
        this.selectedMinute = minute;
    }

    public void setOnDateTimePickListener(OnYearMonthDayTimePickListener listener) {
        this.onYearMonthDayTimePickListener = listener;
    }

    @NonNull
    @Override
    protected View makeCenterView() {
        // Clamps the year only: with range 2000-2010, a selected 2017 becomes 2010, index 10.
        selectedYear = Math.max(startYear, Math.min(selectedYear, endYear));

        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setGravity(Gravity.CENTER);

        WheelView yearView = addWheel(layout, "年");
        WheelView monthView = addWheel(layout, "月");
        final WheelView dayView = addWheel(layout, "日");
        WheelView hourView = addWheel(layout, "时");
        WheelView minuteView = addWheel(layout, "分");

        yearView.setItems(DatePicker.numbers(startYear, endYear, false), selectedYear - startYear);
        // The index is the month minus one because the list starts at 01; month, hour and minute
        // are not range-checked here, so they must already lie in range.
        monthView.setItems(DatePicker.numbers(1, 12, true), selectedMonth - 1);
        // Days depend on both year and month, so they are filled after both are known.
        fillDays(dayView);
        // The hour and minute lists start at 0, so the value itself is the index.
        hourView.setItems(DatePicker.numbers(0, 23, true), selectedHour);
        minuteView.setItems(DatePicker.numbers(0, 59, true), selectedMinute);

        yearView.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
            @Override
            public void onSelected(boolean isUserScroll, int selectedIndex, String item) {
                // The year matters to the day list only in February: day 29 in 2016 clamps to 28
                // after moving to 2017.
                selectedYear = startYear + selectedIndex;
                fillDays(dayView);
            }
        });
        monthView.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
            @Override
            public void onSelected(boolean isUserScroll, int selectedIndex, String item) {
                // Index 0 is January.
                selectedMonth = selectedIndex + 1;
                fillDays(dayView);
            }
        });
        dayView.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
            @Override
            public void onSelected(boolean isUserScroll, int selectedIndex, String item) {
                // The day list always starts at 1, so the day is the index plus one.
                selectedDay = selectedIndex + 1;
            }
        });
        hourView.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
            @Override
            public void onSelected(boolean isUserScroll, int selectedIndex, String item) {
                selectedHour = selectedIndex;
            }
        });
        minuteView.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
            @Override
            public void onSelected(boolean isUserScroll, int selectedIndex, String item) {
                selectedMinute = selectedIndex;
            }
        });

        return layout;
    }

    /**
     * Adds a wheel and then its unit label, styled from the base class fields as they are when the
     * view is built.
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
     * Lists the days of the selected month and keeps the selected day, or the last day if the
     * month is shorter.
     */
    private void fillDays(WheelView dayView) {
        // Lists and clamps at once: day 31 moved to June becomes 30, and the index is that day
        // minus one.
        int days = DatePicker.daysInMonth(selectedYear, selectedMonth);
        selectedDay = Math.max(1, Math.min(selectedDay, days));
        dayView.setItems(DatePicker.numbers(1, days, true), selectedDay - 1);
    }

    @Override
    public void onSubmit() {
        if (onYearMonthDayTimePickListener != null) {
            // The year is sent as its plain number; month, day, hour and minute go through
            // fillZero, so 5 becomes "05".
            onYearMonthDayTimePickListener.onDateTimePicked(String.valueOf(selectedYear), DatePicker.fillZero(selectedMonth),
                    DatePicker.fillZero(selectedDay), DatePicker.fillZero(selectedHour), DatePicker.fillZero(selectedMinute));
        }
    }

    public interface OnYearMonthDayTimePickListener {
        /**
         * All values zero-padded: "2017", "03", "09", "08", "05".
         */
        void onDateTimePicked(String year, String month, String day, String hour, String minute);
    }
}
