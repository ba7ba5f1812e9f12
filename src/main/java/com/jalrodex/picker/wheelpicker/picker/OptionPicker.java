/*
 * Shows a single wheel over the picker's own copy of the options, tracks the picked index in
 * selectedOption and reports index and text on submit. The index set through setSelectedIndex only
 * places the wheel at start; the wheel listener overwrites it as the user scrolls.
 */
package com.jalrodex.picker.wheelpicker.picker;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.jalrodex.picker.wheelpicker.widget.WheelView;

import java.util.ArrayList;

/**
 * Picker with one wheel of options.
 */
public class OptionPicker extends WheelPicker {

    private final ArrayList<String> options = new ArrayList<>();
    /**
     * Starts at 0, the first option, unless setSelectedIndex gave another valid index.
     */
    private int selectedOption = 0;
    private OnOptionPickListener onOptionPickListener;

    /**
     * The list is copied, so later changes to the caller's list do not reach the picker.
     */
    public OptionPicker(Activity activity, ArrayList<String> options) {
        super(activity);
        this.options.addAll(options);
    }

    /**
     * An out-of-range index is ignored and the previous selection stays.
     */
    public void setSelectedIndex(int index) {
        // The check uses the list as it is now, so with an empty list every index is ignored.
        if (index >= 0 && index < options.size()) {
            selectedOption = index;
        }
    }

    public void setOnOptionPickListener(OnOptionPickListener listener) {
        this.onOptionPickListener = listener;
    }

    @NonNull
    @Override
    protected View makeCenterView() {
        // With no options there is nothing to show or return, so building the view fails instead;
        // this surfaces when the picker is first shown.
        if (options.size() == 0) {
            throw new IllegalArgumentException("please initial options at first, can't be empty");
        }

        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setGravity(Gravity.CENTER);

        WheelView optionView = new WheelView(activity);
        optionView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        optionView.setTextSize(textSize);
        optionView.setTextColor(textColorNormal, textColorFocus);
        optionView.setLineVisible(lineVisible);
        optionView.setLineColor(lineColor);
        optionView.setOffset(offset);
        layout.addView(optionView);

        // The wheel shows the same list that onSubmit reads from, so a wheel index maps straight
        // to its item text.
        optionView.setItems(options, selectedOption);
        optionView.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
            @Override
            public void onSelected(boolean isUserScroll, int selectedIndex, String item) {
                selectedOption = selectedIndex;
            }
        });

        return layout;
    }

    @Override
    public void onSubmit() {
        if (onOptionPickListener != null) {
            // Reports both the index and its text, taking the text from the picker's own list.
            onOptionPickListener.onOptionPicked(selectedOption, options.get(selectedOption));
        }
    }

    public interface OnOptionPickListener {
        /**
         * @param index 0-based position of item in the options
         */
        void onOptionPicked(int index, String item);
    }
}
