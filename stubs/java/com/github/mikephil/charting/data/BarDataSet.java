/*
 * Stand-in for MPAndroidChart's BarDataSet (com.github.mikephil.charting), which no registry
 * serves.
 * A labelled series of bars in one colour.
 */
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

import java.util.ArrayList;
import java.util.List;

public class BarDataSet implements IBarDataSet {
    private final List<BarEntry> entries;
    private final String label;
    private int color = 0xff8ceaff;
    private float formLineWidth = 3f;
    private float formSize = 8f;
    private boolean drawValues = true;
    private float valueTextSize = 9f;

    public BarDataSet(List<BarEntry> entries, String label) {
        this.entries = entries != null ? entries : new ArrayList<BarEntry>();
        this.label = label;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public void setFormLineWidth(float width) {
        formLineWidth = width;
    }

    public void setFormSize(float size) {
        formSize = size;
    }

    public void setDrawValues(boolean enabled) {
        drawValues = enabled;
    }

    /** Size in dp of the values drawn over the bars. */
    public void setValueTextSize(float size) {
        valueTextSize = size;
    }

    /**
     * Returns the size as it was set, in dp. MPAndroidChart converts it to pixels in
     * setValueTextSize and starts at 17 dp, not 9.
     */
    @Override
    public float getValueTextSize() {
        return valueTextSize;
    }

    @Override
    public String getLabel() {
        return label;
    }

    @Override
    public int getColor() {
        return color;
    }

    @Override
    public int getEntryCount() {
        return entries.size();
    }

    @Override
    public BarEntry getEntryForIndex(int index) {
        return entries.get(index);
    }

    @Override
    public boolean isDrawValuesEnabled() {
        return drawValues;
    }

    @Override
    public float getFormSize() {
        return formSize;
    }

    @Override
    public float getFormLineWidth() {
        return formLineWidth;
    }
}
