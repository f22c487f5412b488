/*
 * Stand-in for MPAndroidChart's IBarDataSet (com.github.mikephil.charting), which no registry
 * serves.
 * A series of bars as the chart reads it.
 */
package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.data.BarEntry;

public interface IBarDataSet {
    String getLabel();

    int getColor();

    int getEntryCount();

    BarEntry getEntryForIndex(int index);

    boolean isDrawValuesEnabled();

    float getValueTextSize();

    float getFormSize();

    float getFormLineWidth();
}
