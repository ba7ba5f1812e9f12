package com.jalrodex.picker.wheelpicker.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical wheel: a ScrollView over one column of items, with offset empty rows above and
 * below so that every item can reach the middle row. When the scrolling stops the wheel snaps to
 * the nearest item, and a change of the selection is reported to the OnWheelViewListener.
 * <p>
 * Text size, colours, offset and lines are read by setItems, so set them first.
 */
public class WheelView extends ScrollView {
    /**
     * Time without scrolling after which the wheel snaps and reports.
     */
    private static final int SETTLE_DELAY = 50;

    private final LinearLayout itemsLayout;
    private final List<String> items = new ArrayList<>();
    private final Paint linePaint = new Paint();

    private int textSize = 16;
    private int textColorNormal = 0xFF999999;
    private int textColorFocus = 0xFF333333;
    private boolean lineVisible = true;
    private int offset = 1;

    private int itemHeight = 0;
    private int selectedIndex = 0;
    /**
     * setItems cannot scroll before the new items are laid out; onLayout does it.
     */
    private boolean scrollPending = false;
    private boolean touching = false;
    /**
     * Set by a touch, cleared when the wheel settles.
     */
    private boolean userScroll = false;

    private OnWheelViewListener onWheelViewListener;

    private final Runnable settleTask = new Runnable() {
        @Override
        public void run() {
            settle();
        }
    };

    public WheelView(Context context) {
        super(context);
        setVerticalScrollBarEnabled(false);
        setOverScrollMode(OVER_SCROLL_NEVER);
        linePaint.setColor(0xFFDDDDDD);

        itemsLayout = new LinearLayout(context);
        itemsLayout.setOrientation(LinearLayout.VERTICAL);
        addView(itemsLayout, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /**
     * In sp.
     */
    public void setTextSize(int textSize) {
        this.textSize = textSize;
    }

    public void setTextColor(int normalColor, int focusColor) {
        this.textColorNormal = normalColor;
        this.textColorFocus = focusColor;
        refreshItemColors();
    }

    public void setLineVisible(boolean lineVisible) {
        this.lineVisible = lineVisible;
        invalidate();
    }

    public void setLineColor(int lineColor) {
        linePaint.setColor(lineColor);
        invalidate();
    }

    /**
     * Items shown above and below the selected one.
     */
    public void setOffset(int offset) {
        this.offset = offset;
    }

    public void setOnWheelViewListener(OnWheelViewListener listener) {
        this.onWheelViewListener = listener;
    }

    /**
     * Replaces the items and selects selectedIndex (clamped into the list) without reporting it.
     */
    public void setItems(List<String> list, int selectedIndex) {
        removeCallbacks(settleTask);
        items.clear();
        items.addAll(list);
        this.selectedIndex = Math.max(0, Math.min(selectedIndex, items.size() - 1));

        itemsLayout.removeAllViews();
        for (int i = 0; i < offset; i++) {
            itemsLayout.addView(makeItemView(""));
        }
        for (String item : items) {
            itemsLayout.addView(makeItemView(item));
        }
        for (int i = 0; i < offset; i++) {
            itemsLayout.addView(makeItemView(""));
        }

        // Every row gets the height of the first one, so that row i starts at i * itemHeight.
        TextView first = (TextView) itemsLayout.getChildAt(0);
        first.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        itemHeight = first.getMeasuredHeight();
        for (int i = 0; i < itemsLayout.getChildCount(); i++) {
            itemsLayout.getChildAt(i).setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, itemHeight));
        }

        scrollPending = true;
        refreshItemColors();
        requestLayout();
    }

    private TextView makeItemView(String text) {
        TextView textView = new TextView(getContext());
        textView.setText(text);
        textView.setTextSize(textSize);
        textView.setSingleLine(true);
        textView.setGravity(Gravity.CENTER);
        int paddingH = dp2px(10);
        int paddingV = dp2px(8);
        textView.setPadding(paddingH, paddingV, paddingH, paddingV);
        return textView;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (itemHeight > 0) {
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(itemHeight * (offset * 2 + 1), MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (scrollPending && itemHeight > 0) {
            scrollPending = false;
            scrollTo(0, selectedIndex * itemHeight);
            refreshItemColors();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                touching = true;
                userScroll = true;
                removeCallbacks(settleTask);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                touching = false;
                removeCallbacks(settleTask);
                postDelayed(settleTask, SETTLE_DELAY);
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        refreshItemColors();
        // Each scroll step (drag, fling or snap) puts the settle check back.
        removeCallbacks(settleTask);
        postDelayed(settleTask, SETTLE_DELAY);
    }

    /**
     * Snaps to the nearest item and reports it if the selection changed.
     */
    private void settle() {
        if (touching || scrollPending || itemHeight == 0 || items.isEmpty()) {
            return;
        }
        int index = nearestIndex(getScrollY());
        if (getScrollY() != index * itemHeight) {
            scrollTo(0, index * itemHeight);
        }
        boolean byUser = userScroll;
        userScroll = false;
        if (index != selectedIndex) {
            selectedIndex = index;
            if (onWheelViewListener != null) {
                onWheelViewListener.onSelected(byUser, selectedIndex, items.get(selectedIndex));
            }
        }
    }

    private int nearestIndex(int scrollY) {
        int index = Math.round((float) scrollY / itemHeight);
        return Math.max(0, Math.min(index, items.size() - 1));
    }

    /**
     * The item in the middle row has the focus colour, all others the normal one.
     */
    private void refreshItemColors() {
        int focused = itemHeight > 0 && !scrollPending ? nearestIndex(getScrollY()) : selectedIndex;
        for (int i = 0; i < itemsLayout.getChildCount(); i++) {
            TextView textView = (TextView) itemsLayout.getChildAt(i);
            textView.setTextColor(i == focused + offset ? textColorFocus : textColorNormal);
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (lineVisible && itemHeight > 0) {
            // The canvas is in content coordinates, so the lines follow the scroll position.
            float left = getScrollX();
            float right = left + getWidth();
            float top = getScrollY() + itemHeight * offset;
            float bottom = top + itemHeight;
            float lineWidth = Math.max(1, dp2px(1) / 2);
            canvas.drawRect(left, top, right, top + lineWidth, linePaint);
            canvas.drawRect(left, bottom - lineWidth, right, bottom, linePaint);
        }
    }

    private int dp2px(float dp) {
        return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
    }

    public interface OnWheelViewListener {
        void onSelected(boolean isUserScroll, int selectedIndex, String item);
    }
}
