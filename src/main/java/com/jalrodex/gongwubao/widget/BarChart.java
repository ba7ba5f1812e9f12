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

/**
 * Grouped bar chart of income and outgo: one group (an income bar beside an outgo bar) per x
 * label, y labels with grid lines at their values, the units at the ends of the axes.
 * <p>
 * The groups share the width of the chart, or, after setGridWidth, each takes that width; when
 * they are wider than the chart it scrolls sideways under the finger. A tap is still a click.
 * The setters only store values; notifyDataChanged() redraws.
 */
public class BarChart extends View {

    public static class XLabel {
        private String label;
        private float income;
        private float outgo;

        public XLabel(String label, float income, float outgo) {
            this.label = label;
            this.income = income;
            this.outgo = outgo;
        }
    }

    public static class YLabel {
        private String text;
        private float value;

        public YLabel(String text, float value) {
            this.text = text;
            this.value = value;
        }
    }

    private ArrayList<XLabel> xLabels = new ArrayList<>();
    private ArrayList<YLabel> yLabels = new ArrayList<>();
    private String xUnit = "";
    private String yUnit = "";
    private int sizeUnit;
    private int sizeLabel;
    private int barWidth;
    /** Width of one group; 0 shares the chart's width among the groups. */
    private int gridWidth;
    private int incomeColor = Color.parseColor("#2E9E5B");
    private int outgoColor = Color.parseColor("#E04040");
    private boolean showYUnit;

    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int gap;
    private final int touchSlop;

    /** Horizontal scroll of the groups, 0..maxOffset px. */
    private float offset;
    private float maxOffset;
    private float downX;
    private float lastX;
    private boolean dragging;

    public BarChart(Context context) {
        this(context, null);
    }

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        sizeUnit = dp(12);
        sizeLabel = dp(12);
        barWidth = dp(4);
        gap = dp(4);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        textPaint.setColor(Color.parseColor("#999999"));
        linePaint.setStrokeWidth(1);
        barPaint.setStyle(Paint.Style.FILL);
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics());
    }

    /**
     * An empty or null list keeps the labels there are.
     */
    public void setxLabels(ArrayList<XLabel> xLabels) {
        if (xLabels != null && !xLabels.isEmpty()) {
            this.xLabels = xLabels;
        }
    }

    /**
     * An empty or null list keeps the labels there are.
     */
    public void setyLabels(ArrayList<YLabel> yLabels) {
        if (yLabels != null && !yLabels.isEmpty()) {
            this.yLabels = yLabels;
        }
    }

    public void setxUnit(String xUnit) {
        this.xUnit = xUnit == null ? "" : xUnit;
    }

    public void setyUnit(String yUnit) {
        this.yUnit = yUnit == null ? "" : yUnit;
    }

    /** Text size of the units, px. */
    public void setSizeUnit(int sizeUnit) {
        this.sizeUnit = sizeUnit;
    }

    /** Text size of the labels, px. */
    public void setSizeLabel(int sizeLabel) {
        this.sizeLabel = sizeLabel;
    }

    /** Width of one bar, px. */
    public void setBarWidth(int barWidth) {
        this.barWidth = barWidth;
    }

    /** Width of one group, px. */
    public void setGridWidth(int gridWidth) {
        this.gridWidth = gridWidth;
    }

    public void setBarColor(int incomeColor, int outgoColor) {
        this.incomeColor = incomeColor;
        this.outgoColor = outgoColor;
    }

    public void setShowYUnit(boolean showYUnit) {
        this.showYUnit = showYUnit;
    }

    /**
     * Redraws with the values set, scrolled back to the first group.
     */
    public void notifyDataChanged() {
        offset = 0;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        int height = getHeight();

        textPaint.setTextSize(sizeLabel);
        Paint.FontMetrics labelFm = textPaint.getFontMetrics();
        float labelHeight = labelFm.descent - labelFm.ascent;
        float yLabelWidth = 0;
        for (YLabel yLabel : yLabels) {
            yLabelWidth = Math.max(yLabelWidth, textPaint.measureText(yLabel.text));
        }
        textPaint.setTextSize(sizeUnit);
        Paint.FontMetrics unitFm = textPaint.getFontMetrics();
        float unitHeight = unitFm.descent - unitFm.ascent;
        float xUnitWidth = xUnit.isEmpty() ? 0 : textPaint.measureText(xUnit) + gap;

        float left = getPaddingLeft() + yLabelWidth + gap;
        float right = width - getPaddingRight() - xUnitWidth - gap;
        float top = getPaddingTop() + labelHeight / 2;
        if (showYUnit && !yUnit.isEmpty()) {
            top += unitHeight + gap;
        }
        float bottom = height - getPaddingBottom() - labelHeight - gap;
        if (right <= left || bottom <= top) {
            return;
        }

        // The value range covers the y labels, the bars and 0.
        float min = 0;
        float max = 0;
        for (YLabel yLabel : yLabels) {
            min = Math.min(min, yLabel.value);
            max = Math.max(max, yLabel.value);
        }
        for (XLabel xLabel : xLabels) {
            min = Math.min(min, Math.min(xLabel.income, xLabel.outgo));
            max = Math.max(max, Math.max(xLabel.income, xLabel.outgo));
        }
        if (max == min) {
            max = min + 1;
        }

        // y unit above the labels.
        if (showYUnit && !yUnit.isEmpty()) {
            textPaint.setTextSize(sizeUnit);
            textPaint.setTextAlign(Paint.Align.LEFT);
            canvas.drawText(yUnit, getPaddingLeft(), getPaddingTop() - unitFm.ascent, textPaint);
        }

        // y labels and their grid lines.
        textPaint.setTextSize(sizeLabel);
        textPaint.setTextAlign(Paint.Align.RIGHT);
        linePaint.setColor(Color.parseColor("#EEEEEE"));
        for (YLabel yLabel : yLabels) {
            float y = valueToY(yLabel.value, min, max, top, bottom);
            canvas.drawLine(left, y, right, y, linePaint);
            canvas.drawText(yLabel.text, left - gap, y - (labelFm.ascent + labelFm.descent) / 2, textPaint);
        }
        float baseY = valueToY(0, min, max, top, bottom);
        linePaint.setColor(Color.parseColor("#CCCCCC"));
        canvas.drawLine(left, baseY, right, baseY, linePaint);

        // x unit at the right end of the label row.
        if (!xUnit.isEmpty()) {
            textPaint.setTextSize(sizeUnit);
            textPaint.setTextAlign(Paint.Align.LEFT);
            canvas.drawText(xUnit, right + gap, bottom + gap - unitFm.ascent, textPaint);
        }

        int count = xLabels.size();
        if (count == 0) {
            maxOffset = 0;
            return;
        }
        float groupWidth = gridWidth > 0 ? gridWidth : (right - left) / count;
        maxOffset = Math.max(0, groupWidth * count - (right - left));
        offset = Math.max(0, Math.min(maxOffset, offset));

        canvas.save();
        canvas.clipRect(left, 0, right, height);
        textPaint.setTextSize(sizeLabel);
        textPaint.setTextAlign(Paint.Align.CENTER);
        float lastLabelRight = -Float.MAX_VALUE;
        for (int i = 0; i < count; i++) {
            XLabel xLabel = xLabels.get(i);
            float centerX = left + groupWidth * (i + 0.5f) - offset;
            if (centerX + barWidth < left || centerX - barWidth > right) {
                continue;
            }
            barPaint.setColor(incomeColor);
            float incomeY = valueToY(xLabel.income, min, max, top, bottom);
            canvas.drawRect(centerX - barWidth, Math.min(incomeY, baseY), centerX, Math.max(incomeY, baseY), barPaint);
            barPaint.setColor(outgoColor);
            float outgoY = valueToY(xLabel.outgo, min, max, top, bottom);
            canvas.drawRect(centerX, Math.min(outgoY, baseY), centerX + barWidth, Math.max(outgoY, baseY), barPaint);

            // A label that would run into the one before it is left out.
            String text = xLabel.label == null ? "" : xLabel.label;
            float textWidth = textPaint.measureText(text);
            if (centerX - textWidth / 2 >= lastLabelRight + gap) {
                canvas.drawText(text, centerX, bottom + gap - labelFm.ascent, textPaint);
                lastLabelRight = centerX + textWidth / 2;
            }
        }
        canvas.restore();
    }

    private float valueToY(float value, float min, float max, float top, float bottom) {
        return bottom - (value - min) / (max - min) * (bottom - top);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (maxOffset <= 0) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                lastX = downX;
                dragging = false;
                super.onTouchEvent(event);
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && Math.abs(event.getX() - downX) > touchSlop) {
                    // From here on the touch scrolls the chart and is no click.
                    dragging = true;
                    getParent().requestDisallowInterceptTouchEvent(true);
                    MotionEvent cancel = MotionEvent.obtain(event);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.onTouchEvent(cancel);
                    cancel.recycle();
                }
                if (dragging) {
                    offset = Math.max(0, Math.min(maxOffset, offset - (event.getX() - lastX)));
                    invalidate();
                } else {
                    super.onTouchEvent(event);
                }
                lastX = event.getX();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    return true;
                }
                return super.onTouchEvent(event);
        }
        return super.onTouchEvent(event);
    }
}
