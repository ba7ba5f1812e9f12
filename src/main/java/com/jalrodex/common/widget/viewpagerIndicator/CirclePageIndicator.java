/*
 * Draws a centred row of dots whose count comes from the attached ViewPager's adapter, and fills
 * the dot of the page last reported to onPageSelected. setViewPager makes this view the pager's
 * page-change listener and reads the current item. onMeasure and onDraw both take the count from
 * getCount, so with no pager or adapter the view measures to its padding plus one pixel and draws
 * nothing. The scroll callbacks are empty, so the filled dot jumps instead of sliding.
 */
package com.jalrodex.common.widget.viewpagerIndicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

/**
 * One dot per page of a ViewPager, centred; the current page's dot is filled with the fill
 * colour, the others with a light grey.
 */
public class CirclePageIndicator extends View implements ViewPager.OnPageChangeListener {
    private ViewPager viewPager;
    private int currentPage;
    /**
     * 3dp in pixels, for example 6px at density 2. It sets both the dot size and the spacing.
     */
    private final float radius;
    private final Paint paintPage = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint paintFill = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CirclePageIndicator(Context context) {
        this(context, null);
    }

    public CirclePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        radius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3,
                context.getResources().getDisplayMetrics());
        paintPage.setStyle(Paint.Style.FILL);
        paintPage.setColor(Color.parseColor("#DDDDDD"));
        paintFill.setStyle(Paint.Style.FILL);
        paintFill.setColor(Color.WHITE);
    }

    /**
     * Follows the pager's pages. Calling it again (e.g. after a new adapter) re-reads the count.
     */
    public void setViewPager(ViewPager view) {
        // The old pager's listener is removed so it stops driving this view, and the same pager is
        // never registered twice. view must be non-null, because both paths dereference it.
        if (viewPager != view) {
            if (viewPager != null) {
                viewPager.removeOnPageChangeListener(this);
            }
            viewPager = view;
            viewPager.addOnPageChangeListener(this);
        }
        currentPage = viewPager.getCurrentItem();
        // The measured width depends on the page count.
        requestLayout();
        invalidate();
    }

    public void setFillColor(int fillColor) {
        paintFill.setColor(fillColor);
        invalidate();
    }

    private int getCount() {
        if (viewPager == null || viewPager.getAdapter() == null) {
            return 0;
        }
        return viewPager.getAdapter().getCount();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int count = getCount();
        // Dots are 2r wide, one radius apart.
        int width = (int) (getPaddingLeft() + getPaddingRight() + count * 2 * radius
                + Math.max(0, count - 1) * radius + 1);
        int height = (int) (getPaddingTop() + getPaddingBottom() + 2 * radius + 1);
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = getCount();
        if (count == 0) {
            return;
        }
        // One diameter plus one radius gap between dot centres.
        float step = 3 * radius;
        float contentWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        float dotsWidth = count * 2 * radius + (count - 1) * radius;
        // With a content width of 100, five dots and r=6, the row is 84 wide, so the first centre
        // is 8 + 6 = 14 and the others are at 32, 50, 68 and 86.
        float startX = getPaddingLeft() + (contentWidth - dotsWidth) / 2 + radius;
        float centerY = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        for (int i = 0; i < count; i++) {
            // A currentPage outside 0..count-1 leaves every dot grey.
            canvas.drawCircle(startX + i * step, centerY, radius, i == currentPage ? paintFill : paintPage);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        currentPage = position;
        invalidate();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
