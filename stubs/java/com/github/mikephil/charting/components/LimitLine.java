/*
 * Stand-in for MPAndroidChart's LimitLine (com.github.mikephil.charting), which no registry serves.
 * A line across the chart at a value (declared by the app, not drawn).
 */
package com.github.mikephil.charting.components;

public class LimitLine extends ComponentBase {
}
