package com.jalrodex.common.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.StringRes;
import android.widget.Toast;

/**
 * Toasts shown through one reused Toast, so a new message replaces the one on screen instead of
 * queueing behind it. Call from the main thread, after {@link #init(Context)}.
 */
public class XMToast {

    @SuppressLint("StaticFieldLeak")
    private static Context context;
    private static Toast toast;

    public static void init(Context context) {
        XMToast.context = context.getApplicationContext();
    }

    public static Toast makeText(CharSequence text, int duration) {
        if (toast == null) {
            toast = Toast.makeText(context, text, duration);
        } else {
            toast.setText(text);
            toast.setDuration(duration);
        }
        return toast;
    }

    public static Toast makeText(@StringRes int resId, int duration) {
        return makeText(context.getText(resId), duration);
    }

    public static void showShortToast(CharSequence text) {
        makeText(text, Toast.LENGTH_SHORT).show();
    }
}
