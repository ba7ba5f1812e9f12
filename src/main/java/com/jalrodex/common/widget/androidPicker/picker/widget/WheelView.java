package com.jalrodex.common.widget.androidPicker.picker.widget;

import android.content.Context;

/**
 * The wheelpicker WheelView under this package, for the OptionTwoPicker in androidPicker.picker.picker.
 * WheelView.OnWheelViewListener is the inherited interface of the wheelpicker WheelView.
 */
public class WheelView extends com.jalrodex.picker.wheelpicker.widget.WheelView {

    public WheelView(Context context) {
        super(context);
    }
}
