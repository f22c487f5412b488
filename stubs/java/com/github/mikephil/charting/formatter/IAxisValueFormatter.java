/*
 * Stand-in for MPAndroidChart's IAxisValueFormatter (com.github.mikephil.charting), which no
 * registry serves.
 * Makes an axis label from a value.
 */
package com.github.mikephil.charting.formatter;

import com.github.mikephil.charting.components.AxisBase;

public interface IAxisValueFormatter {
    String getFormattedValue(float value, AxisBase axis);
}
