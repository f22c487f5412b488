/*
 * Stand-in for MPAndroidChart's BarData (com.github.mikephil.charting), which no registry serves.
 * The data sets of a bar chart and the width of their bars (in x units).
 */
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class BarData {
    private final List<IBarDataSet> dataSets;
    private float barWidth = 0.85f;

    public BarData(IBarDataSet... dataSets) {
        this(Arrays.asList(dataSets));
    }

    public BarData(List<IBarDataSet> dataSets) {
        this.dataSets = new ArrayList<>(dataSets);
    }

    public List<IBarDataSet> getDataSets() {
        return dataSets;
    }

    public void setBarWidth(float barWidth) {
        this.barWidth = barWidth;
    }

    public float getBarWidth() {
        return barWidth;
    }

    /**
     * Puts the i-th bars of all data sets side by side as group i: groups start at fromX and
     * each is (barWidth + barSpace) * dataSets + groupSpace wide.
     */
    public void groupBars(float fromX, float groupSpace, float barSpace) {
        int count = 0;
        for (IBarDataSet set : dataSets) {
            count = Math.max(count, set.getEntryCount());
        }
        float groupWidth = (barWidth + barSpace) * dataSets.size() + groupSpace;
        for (int i = 0; i < count; i++) {
            float x = fromX + i * groupWidth + groupSpace / 2f;
            for (IBarDataSet set : dataSets) {
                x += barSpace / 2f + barWidth / 2f;
                if (i < set.getEntryCount()) {
                    set.getEntryForIndex(i).setX(x);
                }
                x += barWidth / 2f + barSpace / 2f;
            }
        }
    }

    /** The data set that holds the entry, or null. */
    public IBarDataSet getDataSetForEntry(Entry entry) {
        for (IBarDataSet set : dataSets) {
            for (int i = 0; i < set.getEntryCount(); i++) {
                if (set.getEntryForIndex(i) == entry) {
                    return set;
                }
            }
        }
        return null;
    }
}
