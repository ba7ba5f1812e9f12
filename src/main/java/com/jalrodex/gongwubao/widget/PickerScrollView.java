package com.jalrodex.gongwubao.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import java.util.ArrayList;
import java.util.List;

/**
 * Single-column picker wheel: the selected row sits in the middle in large text, its neighbours
 * above and below grow smaller and paler. Dragging moves the rows; on release the row nearest the
 * middle becomes the selection. Tapping a row selects it. Each selection made by the user is
 * reported to the onSelectListener.
 */
public class PickerScrollView extends View {
    /** Rows visible at once. */
    private static final int VISIBLE_ROWS = 5;

    private List<Pickers> data = new ArrayList<>();
    private int selectedIndex;
    /** How far the rows are dragged from their resting place, in px. */
    private float moveOffset;
    private float downY;
    private float lastY;
    private boolean dragging;
    private final int touchSlop;
    private final float maxTextSize;
    private final float minTextSize;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private onSelectListener selectListener;

    public PickerScrollView(Context context) {
        this(context, null);
    }

    public PickerScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        maxTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 20,
                context.getResources().getDisplayMetrics());
        minTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 13,
                context.getResources().getDisplayMetrics());
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setColor(Color.parseColor("#333333"));
    }

    public void setData(List<Pickers> list) {
        data = list == null ? new ArrayList<Pickers>() : list;
        selectedIndex = 0;
        moveOffset = 0;
        invalidate();
    }

    /**
     * Puts the row at index in the middle without reporting it.
     */
    public void setSelected(int index) {
        if (index >= 0 && index < data.size()) {
            selectedIndex = index;
            moveOffset = 0;
            invalidate();
        }
    }

    public void setOnSelectListener(onSelectListener listener) {
        this.selectListener = listener;
    }

    private float getRowHeight() {
        return (getHeight() - getPaddingTop() - getPaddingBottom()) / (float) VISIBLE_ROWS;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (data.isEmpty()) {
            return;
        }
        float rowHeight = getRowHeight();
        float centerY = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        float centerX = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
        int half = VISIBLE_ROWS / 2 + 1;
        for (int i = selectedIndex - half; i <= selectedIndex + half; i++) {
            if (i < 0 || i >= data.size()) {
                continue;
            }
            float y = centerY + (i - selectedIndex) * rowHeight + moveOffset;
            // 0 in the middle, 1 at the edge of the wheel.
            float distance = Math.min(1f, Math.abs(y - centerY) / (rowHeight * (VISIBLE_ROWS / 2f)));
            paint.setTextSize(maxTextSize - (maxTextSize - minTextSize) * distance);
            paint.setAlpha((int) (255 * (1 - 0.7f * distance)));
            Paint.FontMetrics fm = paint.getFontMetrics();
            String text = data.get(i).getShowConetnt();
            canvas.drawText(text == null ? "" : text, centerX, y - (fm.ascent + fm.descent) / 2, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (data.isEmpty()) {
            return false;
        }
        float rowHeight = getRowHeight();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                lastY = downY;
                dragging = false;
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && Math.abs(event.getY() - downY) > touchSlop) {
                    dragging = true;
                }
                if (dragging) {
                    moveOffset += event.getY() - lastY;
                    // A row that passes half a row's height takes the next place.
                    while (moveOffset > rowHeight / 2 && selectedIndex > 0) {
                        selectedIndex--;
                        moveOffset -= rowHeight;
                    }
                    while (moveOffset < -rowHeight / 2 && selectedIndex < data.size() - 1) {
                        selectedIndex++;
                        moveOffset += rowHeight;
                    }
                    // At the first and last row the wheel stops half a row further.
                    moveOffset = Math.max(-rowHeight / 2, Math.min(rowHeight / 2, moveOffset));
                    invalidate();
                }
                lastY = event.getY();
                return true;
            case MotionEvent.ACTION_UP:
                if (!dragging) {
                    float centerY = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
                    int index = selectedIndex + Math.round((event.getY() - centerY) / rowHeight);
                    selectedIndex = Math.max(0, Math.min(data.size() - 1, index));
                }
                moveOffset = 0;
                dragging = false;
                invalidate();
                if (selectListener != null) {
                    selectListener.onSelect(data.get(selectedIndex));
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                // A cancelled drag still settles on the row it reached.
                moveOffset = 0;
                invalidate();
                if (dragging && selectListener != null) {
                    selectListener.onSelect(data.get(selectedIndex));
                }
                dragging = false;
                return true;
        }
        return true;
    }

    public interface onSelectListener {
        void onSelect(Pickers pickers);
    }
}
