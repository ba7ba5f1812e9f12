/*
 * Extends the standard ScrollView so that each change of scroll position passes the new vertical
 * offset to one listener.
 */
package com.jalrodex.gongwubao.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * ScrollView that reports its vertical scroll position (scrollY) whenever it changes.
 */
public class MyScrollView extends ScrollView {
    /**
     * One listener at most: null means no callback, and a new one replaces the old.
     */
    private OnScrollDistanceListener onScrollDistanceListener;

    public MyScrollView(Context context) {
        super(context);
    }

    public MyScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnScrollDistanceListener(OnScrollDistanceListener onScrollDistanceListener) {
        this.onScrollDistanceListener = onScrollDistanceListener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // Runs after the superclass has handled the change. Only t is passed on; l, oldl and oldt
        // are dropped.
        if (onScrollDistanceListener != null) {
            onScrollDistanceListener.onScroll(t);
        }
    }

    /**
     * distance is the absolute scrollY, not the change since the last call: a scroll from 100 to
     * 140 reports 140.
     */
    public interface OnScrollDistanceListener {
        /**
         * @param distance the current scrollY
         */
        void onScroll(int distance);
    }
}
