package com.jalrodex.gongwubao.util;

import android.app.Activity;
import android.content.Context;
import android.os.IBinder;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Soft keyboard helpers.
 */
public class KeyBoardUtils {

    /**
     * Hides the soft keyboard of the activity's focused view, or of its window when nothing has
     * focus.
     */
    public static void hideKeyBoard(Activity activity) {
        View focus = activity.getCurrentFocus();
        IBinder token = focus != null ? focus.getWindowToken() : activity.getWindow().getDecorView().getWindowToken();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null && token != null) {
            imm.hideSoftInputFromWindow(token, 0);
        }
    }
}
