/*
 * Stand-in for MPAndroidChart 3.0.x (com.github.mikephil.charting), written from the app's calls.
 * PieDataSet: the slices of a pie with their colours and slice spacing.
 */
package com.github.mikephil.charting.data;

import java.util.ArrayList;
import java.util.List;

public class PieDataSet {

    public enum ValuePosition {
        INSIDE_SLICE,
        OUTSIDE_SLICE
    }

    private final List<PieEntry> entries;
    private final String label;
    private final List<Integer> colors = new ArrayList<>();
    private float sliceSpace;
    // Kept as set; this stand-in draws no values, value lines or highlighted (shifted) slices.
    private float selectionShift;
    private boolean drawValues = true;
    private float valueLinePart1OffsetPercentage;
    private float valueLinePart1Length;
    private float valueLinePart2Length;
    private ValuePosition yValuePosition = ValuePosition.INSIDE_SLICE;

    public PieDataSet(List<PieEntry> entries, String label) {
        this.entries = entries != null ? entries : new ArrayList<PieEntry>();
        this.label = label;
    }

    public int getEntryCount() {
        return entries.size();
    }

    public PieEntry getEntryForIndex(int index) {
        return entries.get(index);
    }

    public String getLabel() {
        return label;
    }

    /** Slice colours; they repeat when there are more slices than colours. */
    public void setColors(List<Integer> colors) {
        this.colors.clear();
        this.colors.addAll(colors);
    }

    /** The colour of slice index, or the Holo blue when no colours are set. */
    public int getColor(int index) {
        if (colors.isEmpty()) {
            return 0xFF33B5E5;
        }
        return colors.get(index % colors.size());
    }

    /** Gap between slices, in dp. */
    public void setSliceSpace(float sliceSpace) {
        this.sliceSpace = sliceSpace;
    }

    public float getSliceSpace() {
        return sliceSpace;
    }

    public void setSelectionShift(float selectionShift) {
        this.selectionShift = selectionShift;
    }

    public void setDrawValues(boolean drawValues) {
        this.drawValues = drawValues;
    }

    public void setValueLinePart1OffsetPercentage(float valueLinePart1OffsetPercentage) {
        this.valueLinePart1OffsetPercentage = valueLinePart1OffsetPercentage;
    }

    public void setValueLinePart1Length(float valueLinePart1Length) {
        this.valueLinePart1Length = valueLinePart1Length;
    }

    public void setValueLinePart2Length(float valueLinePart2Length) {
        this.valueLinePart2Length = valueLinePart2Length;
    }

    public void setYValuePosition(ValuePosition yValuePosition) {
        this.yValuePosition = yValuePosition;
    }
}
