package com.jalrodex.common.widget.androidPicker.picker.picker;

import android.app.Activity;

/**
 * The wheelpicker WheelPicker under the package of the OptionTwoPicker beside it. Everything,
 * the protected fields included, is inherited.
 */
public abstract class WheelPicker extends com.jalrodex.picker.wheelpicker.picker.WheelPicker {

    public WheelPicker(Activity activity) {
        super(activity);
    }
}
