package com.jalrodex.common.util;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;

/**
 * Screen size and dp conversion. {@link #instance(Context)} keeps the application context, so
 * {@link #dp2px(float)} needs none.
 */
public class ScreenUtils {

    private static ScreenUtils instance;

    private final Context context;

    private ScreenUtils(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized ScreenUtils instance(Context context) {
        if (instance == null) {
            instance = new ScreenUtils(context);
        }
        return instance;
    }

    /**
     * Screen width in px.
     */
    public int getScreenWidth() {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * Screen height in px.
     */
    public int getScreenHeight() {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int dp2px(float dp) {
        DisplayMetrics metrics = instance != null
                ? instance.context.getResources().getDisplayMetrics()
                : Resources.getSystem().getDisplayMetrics();
        return (int) (dp * metrics.density + 0.5f);
    }
}
