/*
 * Presents three side-by-side wheels, each followed by an optional label, and reports the three
 * chosen positions and strings on submit. Callers fill the option lists through a constructor,
 * then set initial indices, labels and styling before the picker is shown. makeCenterView builds
 * the wheels from those lists and indices. Wheel listeners write each new choice into the
 * selectedOption fields. onSubmit and the getters read those fields, so they reflect the last
 * scrolled positions.
 */
package com.jalrodex.gongwubao.partpublic.financialinfo.tabletype2;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalrodex.picker.wheelpicker.picker.WheelPicker;
import com.jalrodex.picker.wheelpicker.widget.WheelView;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Picker for option
 */
public class YearMonthMonthPicker extends WheelPicker {
    /**
     * Each list is a new ArrayList filled from the caller's data, so later changes to the passed
     * list objects or arrays do not reach the wheels.
     */
    protected ArrayList<String> options1 = new ArrayList<>();
    protected ArrayList<String> options2 = new ArrayList<>();
    protected ArrayList<String> options3 = new ArrayList<>();
    private OnOptionPickListener onOptionPickListener;

    /**
     * Zero-based index of the current choice for each wheel. Each starts at 0 and changes only
     * through the index setters and the wheel listeners.
     */
    private int selectedOption1 = 0;
    private int selectedOption2 = 0;
    private int selectedOption3 = 0;
    /**
     * makeCenterView skips empty labels, which leaves that label's TextView blank.
     */
    private String label1 = "";
    private String label2 = "";
    private String label3 = "";

    public YearMonthMonthPicker(Activity activity, ArrayList<String> data0, ArrayList<String> data1, ArrayList<String> data2) {
        super(activity);
        this.options1.addAll(data0);
        this.options2.addAll(data1);
        this.options3.addAll(data2);
    }

    /**
     * Array form of the constructor. It wraps each array with Arrays.asList before copying it into
     * the option lists.
     */
    public YearMonthMonthPicker(Activity activity, String[] data0, String[] data1, String[] data2) {
        super(activity);
        this.options1.addAll(Arrays.asList(data0));
        this.options2.addAll(Arrays.asList(data1));
        this.options3.addAll(Arrays.asList(data2));
    }

    public void setLabel1(String label1) {
        this.label1 = label1;
    }

    public void setLabel2(String label2) {
        this.label2 = label2;
    }

    public void setLabel3(String label3) {
        this.label3 = label3;
    }

    /**
     * Out-of-range indices, including -1, are ignored, so the previous selection stays.
     */
    public void setSelectedIndex1(int index) {
        if (index >= 0 && index < options1.size()) {
            this.selectedOption1 = index;
        }
    }

    public void setSelectedIndex2(int index) {
        if (index >= 0 && index < options2.size()) {
            this.selectedOption2 = index;
        }
    }

    public void setSelectedIndex3(int index) {
        if (index >= 0 && index < options3.size()) {
            this.selectedOption3 = index;
        }
    }

    /**
     * Matches by equals. An option that is not in the list makes indexOf return -1, so the
     * selection is left unchanged.
     */
    public void setSelectedItem1(String option) {
        setSelectedIndex1(options1.indexOf(option));
    }

    public void setSelectedItem2(String option) {
        setSelectedIndex2(options2.indexOf(option));
    }

    public void setSelectedItem3(String option) {
        setSelectedIndex3(options3.indexOf(option));
    }

    public void setOnOptionPickListener(OnOptionPickListener listener) {
        this.onOptionPickListener = listener;
    }

    @Override
    @NonNull
    protected View makeCenterView() {
        // Each wheel needs at least one option, because setItems and onSubmit index into the
        // lists. Any empty list throws IllegalArgumentException here.
        if (options1.size() == 0 || options2.size() == 0 || options3.size() == 0) {
            throw new IllegalArgumentException("please initial options at first, can't be empty");
        }

        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setGravity(Gravity.CENTER);

        // Each wheel copies its text size, colors, divider line and offset from the picker fields
        // at this point, so the picker setters must be called before the view is built.
        WheelView optionView1 = new WheelView(activity);
        optionView1.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        optionView1.setTextSize(textSize);
        optionView1.setTextColor(textColorNormal, textColorFocus);
        optionView1.setLineVisible(lineVisible);
        optionView1.setLineColor(lineColor);
        optionView1.setOffset(offset);
        layout.addView(optionView1);

        // Views are added in order to a horizontal layout, so this label sits to the right of its
        // wheel.
        TextView labelView1 = new TextView(activity);
        labelView1.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        labelView1.setTextColor(textColorFocus);
        labelView1.setTextSize(textSize);
        layout.addView(labelView1);
        if (!TextUtils.isEmpty(label1)) {
            labelView1.setText(label1);
        }

        WheelView optionView2 = new WheelView(activity);
        optionView2.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        optionView2.setTextSize(textSize);
        optionView2.setTextColor(textColorNormal, textColorFocus);
        optionView2.setLineVisible(lineVisible);
        optionView2.setLineColor(lineColor);
        optionView2.setOffset(offset);
        layout.addView(optionView2);

        TextView labelView2 = new TextView(activity);
        labelView2.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        labelView2.setTextColor(textColorFocus);
        labelView2.setTextSize(textSize);
        layout.addView(labelView2);
        if (!TextUtils.isEmpty(label2)) {
            labelView2.setText(label2);
        }

        WheelView optionView3 = new WheelView(activity);
        optionView3.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        optionView3.setTextSize(textSize);
        optionView3.setTextColor(textColorNormal, textColorFocus);
        optionView3.setLineVisible(lineVisible);
        optionView3.setLineColor(lineColor);
        optionView3.setOffset(offset);
        layout.addView(optionView3);

        TextView labelView3 = new TextView(activity);
        labelView3.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        labelView3.setTextColor(textColorFocus);
        labelView3.setTextSize(textSize);
        layout.addView(labelView3);
        if (!TextUtils.isEmpty(label3)) {
            labelView3.setText(label3);
        }

        // Items are set after all views are added, with the stored index as the first choice. The
        // listener then keeps selectedOption1 in step with scrolling.
        optionView1.setItems(options1, selectedOption1);
        optionView1.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
            @Override
            public void onSelected(boolean isUserScroll, int selectedIndex, String item) {
                YearMonthMonthPicker.this.selectedOption1 = selectedIndex;
            }
        });

        optionView2.setItems(options2, selectedOption2);
        optionView2.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
            @Override
            public void onSelected(boolean isUserScroll, int selectedIndex, String item) {
                YearMonthMonthPicker.this.selectedOption2 = selectedIndex;
            }
        });

        optionView3.setItems(options3, selectedOption3);
        optionView3.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
            @Override
            public void onSelected(boolean isUserScroll, int selectedIndex, String item) {
                YearMonthMonthPicker.this.selectedOption3 = selectedIndex;
            }
        });

        return layout;
    }

    @Override
    public void onSubmit() {
        // Without a listener, submit does nothing. Otherwise all three indices and their strings
        // are passed; with the activity's lists, positions 0, 2 and 4 give the first year, 3月 and
        // 5月.
        if (this.onOptionPickListener != null) {
            this.onOptionPickListener.onOptionPicked(selectedOption1, options1.get(selectedOption1), selectedOption2, options2.get(selectedOption2), selectedOption3, options3.get(selectedOption3));
        }
    }

    /**
     * Returns the string at the current index, which after makeCenterView reflects the last wheel
     * choice.
     */
    public String getSelectedOption1() {
        return options1.get(selectedOption1);
    }

    public String getSelectedOption2() {
        return options2.get(selectedOption2);
    }

    public String getSelectedOption3() {
        return options3.get(selectedOption3);
    }

    public int getSelectedPosition1() {
        return selectedOption1;
    }

    public int getSelectedPosition2() {
        return selectedOption2;
    }

    public int getSelectedPosition3() {
        return selectedOption3;
    }

    /**
     * Receives a confirmed choice. The parameters are named for a year and a month range, but they
     * simply carry the three wheels' positions and strings in order.
     */
    public interface OnOptionPickListener {
        void onOptionPicked(int yearPosition, String year, int fromMonthPosition, String fromMonth, int toMonthPosition, String toMonth);
    }
}
