/*
 * Stand-in for MPAndroidChart's AxisBase (com.github.mikephil.charting), which no registry serves.
 * An axis: its range, labels and their formatter, axis line and grid lines.
 */
package com.github.mikephil.charting.components;

import com.github.mikephil.charting.formatter.IAxisValueFormatter;

/**
 * Called with a plain value, unlike MPAndroidChart, where getFormattedLabel takes an index into
 * the axis's computed entries. With no formatter set, 3f gives "3" and 2.5f gives "2.5".
 */
public abstract class AxisBase extends ComponentBase {
    protected IAxisValueFormatter valueFormatter;
    protected float granularity = 1f;
    protected boolean drawAxisLine = true;
    protected boolean drawGridLines = true;
    protected float[] gridDash;
    protected Float axisMinimum;
    protected Float axisMaximum;
    protected boolean centerAxisLabels;

    public void setValueFormatter(IAxisValueFormatter formatter) {
        valueFormatter = formatter;
    }

    public String getFormattedLabel(float value) {
        if (valueFormatter != null) {
            return valueFormatter.getFormattedValue(value, this);
        }
        return value == (int) value ? String.valueOf((int) value) : String.valueOf(value);
    }

    public void setGranularity(float granularity) {
        this.granularity = granularity;
    }

    public float getGranularity() {
        return granularity;
    }

    public void setDrawAxisLine(boolean draw) {
        drawAxisLine = draw;
    }

    public boolean isDrawAxisLineEnabled() {
        return drawAxisLine;
    }

    public void setDrawGridLines(boolean draw) {
        drawGridLines = draw;
    }

    public boolean isDrawGridLinesEnabled() {
        return drawGridLines;
    }

    public void enableGridDashedLine(float lineLength, float spaceLength, float phase) {
        gridDash = new float[]{lineLength, spaceLength, phase};
    }

    /** {line, space, phase} of dashed grid lines, or null for solid ones. */
    public float[] getGridDash() {
        return gridDash;
    }

    public void setAxisMinimum(float min) {
        axisMinimum = min;
    }

    public void setAxisMaximum(float max) {
        axisMaximum = max;
    }

    /**
     * This is null until setAxisMinimum is called, unlike MPAndroidChart, whose getter returns a
     * float computed from the data when no minimum was set.
     */
    public Float getAxisMinimum() {
        return axisMinimum;
    }

    public Float getAxisMaximum() {
        return axisMaximum;
    }

    public void setCenterAxisLabels(boolean center) {
        centerAxisLabels = center;
    }

    public boolean isCenterAxisLabelsEnabled() {
        return centerAxisLabels;
    }
}
