package com.jalrodex.picker.wheelpicker.picker;

import android.app.Activity;

import java.util.ArrayList;

/**
 * The two-column option picker under the picker package's name; the wheels, labels and the
 * OnOptionPickListener come from the androidPicker one.
 */
public class OptionTwoPicker extends com.jalrodex.common.widget.androidPicker.picker.picker.OptionTwoPicker {

    public OptionTwoPicker(Activity activity, ArrayList<String> options1, ArrayList<String> options2) {
        super(activity, options1, options2);
    }

    public OptionTwoPicker(Activity activity, String[] options1, String[] options2) {
        super(activity, options1, options2);
    }
}
