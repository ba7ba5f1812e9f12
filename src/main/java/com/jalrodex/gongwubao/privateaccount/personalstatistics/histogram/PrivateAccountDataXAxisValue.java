/*
 * Turns chart axis positions into label text, reading the fragment's shared static xValues list.
 */
package com.jalrodex.gongwubao.privateaccount.personalstatistics.histogram;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;

public class PrivateAccountDataXAxisValue implements IAxisValueFormatter {

    public PrivateAccountDataXAxisValue() {

    }

    @Override
    public String getFormattedValue(float value, AxisBase axis) {
        // The float is truncated to an index (2.7 → 2). An index past the list end gives an empty
        // label, and a null list gives the bare number.
        int curValue = (int) value;
        return PrivateHistogramFragment.xValues != null ?
                (PrivateHistogramFragment.xValues.size() > curValue ? String.valueOf(PrivateHistogramFragment.xValues.get(curValue)) : "")
                : String.valueOf(curValue);
    }
}
