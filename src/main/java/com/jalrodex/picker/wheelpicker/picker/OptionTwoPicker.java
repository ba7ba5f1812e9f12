package com.jalrodex.picker.wheelpicker.picker;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalrodex.picker.wheelpicker.widget.WheelView;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Picker with two independent wheels. Scrolling one never changes the items or the selection of
 * the other.
 */
public class OptionTwoPicker extends WheelPicker {

    protected ArrayList<String> options1 = new ArrayList<>();
    protected ArrayList<String> options2 = new ArrayList<>();

    private int selectedOption1 = 0;
    private int selectedOption2 = 0;
    private String label1 = "";
    private String label2 = "";

    private OnOptionPickListener onOptionPickListener;

    /**
     * The given lists are copied, so later changes to the caller's lists do not reach the picker.
     * A null list or array throws NullPointerException.
     */
    public OptionTwoPicker(Activity activity, ArrayList<String> options1, ArrayList<String> options2) {
        super(activity);
        this.options1.addAll(options1);
        this.options2.addAll(options2);
    }

    public OptionTwoPicker(Activity activity, String[] options1, String[] options2) {
        super(activity);
        this.options1.addAll(Arrays.asList(options1));
        this.options2.addAll(Arrays.asList(options2));
    }

    public void setLabel1(String label) {
        this.label1 = label;
    }

    public void setLabel2(String label) {
        this.label2 = label;
    }

    /**
     * Set default selection position
     *
     * @param index the item index
     */
    public void setSelectedIndex1(int index) {
        // An out-of-range index is ignored and the previous selection stays.
        if (index >= 0 && index < options1.size()) {
            selectedOption1 = index;
        }
    }

    public void setSelectedIndex2(int index) {
        if (index >= 0 && index < options2.size()) {
            selectedOption2 = index;
        }
    }

    public void setSelectedItem1(String option) {
        // An option not in the list gives indexOf -1, which setSelectedIndex1 ignores. With
        // duplicate entries the first match is selected.
        setSelectedIndex1(options1.indexOf(option));
    }

    /**
     * A missing option gives -1 and is ignored. With duplicate entries the first match is
     * selected.
     */
    public void setSelectedItem2(String option) {
        setSelectedIndex2(options2.indexOf(option));
    }

    public void setOnOptionPickListener(OnOptionPickListener listener) {
        this.onOptionPickListener = listener;
    }

    @NonNull
    @Override
    protected View makeCenterView() {
        // Both wheels need at least one item. The index-0 defaults and the get calls in onSubmit
        // and the getters rely on this.
        if (options1.size() == 0 || options2.size() == 0) {
            throw new IllegalArgumentException("please initial options at first, can't be empty");
        }

        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setGravity(Gravity.CENTER);

        final WheelView optionView1 = new WheelView(activity);
        optionView1.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        optionView1.setTextSize(textSize);
        optionView1.setTextColor(textColorNormal, textColorFocus);
        optionView1.setLineVisible(lineVisible);
        optionView1.setLineColor(lineColor);
        optionView1.setOffset(offset);
        layout.addView(optionView1);

        TextView labelView1 = new TextView(activity);
        labelView1.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        labelView1.setTextColor(textColorFocus);
        labelView1.setTextSize(textSize);
        layout.addView(labelView1);
        // An empty label leaves the TextView blank, but it still takes its place in the row.
        if (!TextUtils.isEmpty(label1)) {
            labelView1.setText(label1);
        }

        final WheelView optionView2 = new WheelView(activity);
        optionView2.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        optionView2.setTextSize(textSize);
        optionView2.setTextColor(textColorNormal, textColorFocus);
        optionView2.setLineVisible(lineVisible);
        optionView2.setLineColor(lineColor);
        optionView2.setOffset(offset);
        layout.addView(optionView2);

        TextView labelView2 = new TextView(activity);
        labelView2.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        labelView2.setTextColor(textColorFocus);
        labelView2.setTextSize(textSize);
        layout.addView(labelView2);
        if (!TextUtils.isEmpty(label2)) {
            labelView2.setText(label2);
        }

        // The wheel starts at the stored index. The listener then keeps the field in step with the
        // wheel, so onSubmit and the getters report what the user scrolled to.
        optionView1.setItems(options1, selectedOption1);
        optionView1.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
            @Override
            public void onSelected(boolean isUserScroll, int selectedIndex, String item) {
                selectedOption1 = selectedIndex;

            }
        });

        optionView2.setItems(options2, selectedOption2);
        optionView2.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
            @Override
            public void onSelected(boolean isUserScroll, int selectedIndex, String item) {
                selectedOption2 = selectedIndex;

            }
        });

        return layout;
    }

    @Override
    public void onSubmit() {
        if (onOptionPickListener != null) {
            // Nothing is reported when no listener is set. Indexes and items come from the same
            // fields, so they always match.
            onOptionPickListener.onOptionPicked(selectedOption1, options1.get(selectedOption1), selectedOption2, options2.get(selectedOption2));

        }
    }

    /**
     * Throws IndexOutOfBoundsException if this list was left empty.
     */
    public String getSelectedOption1() {
        return options1.get(selectedOption1);
    }

    public String getSelectedOption2() {
        return options2.get(selectedOption2);
    }

    public int getSelectedPosition1() {
        return selectedOption1;
    }

    public int getSelectedPosition2() {
        return selectedOption2;
    }

    public interface OnOptionPickListener {
        void onOptionPicked(int index1, String item1, int index2, String item2);
    }
}
