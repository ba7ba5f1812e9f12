/*
 * Stand-in for AndroidSwipeLayout's com.daimajia.swipe.SwipeLayout, written from the app's calls.
 * A FrameLayout declared in item layouts: the last child is the surface (the row itself), the
 * children before it are the bottom (menu) views, laid out flush with the right edge and hidden
 * until open() slides the surface left by their width. close() slides it back.
 */
package com.daimajia.swipe;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public class SwipeLayout extends FrameLayout {

    private static final int ANIMATION_DURATION = 200;

    public SwipeLayout(Context context) {
        super(context);
    }

    public SwipeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SwipeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Slides the surface left to show the bottom views. */
    public void open() {
        View surface = getSurfaceView();
        if (surface == null) {
            return;
        }
        setBottomViewsVisibility(View.VISIBLE);
        surface.animate().translationX(-getBottomWidth()).setDuration(ANIMATION_DURATION).start();
    }

    /** Puts the surface back over the bottom views at once (rows call it when they are rebound). */
    public void close() {
        View surface = getSurfaceView();
        if (surface == null) {
            return;
        }
        surface.animate().cancel();
        surface.setTranslationX(0);
        setBottomViewsVisibility(View.INVISIBLE);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        setBottomViewsVisibility(View.INVISIBLE);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        int parentRight = right - left - getPaddingRight();
        for (int i = 0; i < getChildCount() - 1; i++) {
            View child = getChildAt(i);
            child.layout(parentRight - child.getMeasuredWidth(), child.getTop(), parentRight, child.getBottom());
        }
    }

    private View getSurfaceView() {
        return getChildCount() > 0 ? getChildAt(getChildCount() - 1) : null;
    }

    private int getBottomWidth() {
        int width = 0;
        for (int i = 0; i < getChildCount() - 1; i++) {
            width = Math.max(width, getChildAt(i).getMeasuredWidth());
        }
        return width;
    }

    private void setBottomViewsVisibility(int visibility) {
        for (int i = 0; i < getChildCount() - 1; i++) {
            getChildAt(i).setVisibility(visibility);
        }
    }
}
