package com.jalrodex.gongwubao.util;

import android.content.Context;
import android.view.View;
import android.view.animation.TranslateAnimation;

/**
 * Moves the content of the bookkeeping screens up above a bottom pop-up and back.
 */
public class MyAnimationUtils {
    private static final long DURATION = 250;
    private static MyAnimationUtils instance;

    private MyAnimationUtils() {
    }

    public static MyAnimationUtils getInstance() {
        if (instance == null) {
            instance = new MyAnimationUtils();
        }
        return instance;
    }

    public static int dip2px(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }

    /**
     * Slides the view vertically from fromYDelta to toYDelta (px from its laid-out place) and
     * keeps it there.
     */
    public void goUpAnimation(View view, float fromYDelta, float toYDelta) {
        TranslateAnimation animation = new TranslateAnimation(0, 0, fromYDelta, toYDelta);
        animation.setDuration(DURATION);
        animation.setFillAfter(true);
        view.startAnimation(animation);
    }
}
