/*
 * Stand-in for MPAndroidChart's XAxis (com.github.mikephil.charting), which no registry serves.
 * The horizontal axis; its labels show at the top or the bottom.
 */
package com.github.mikephil.charting.components;

public class XAxis extends AxisBase {
    public enum XAxisPosition {
        TOP, BOTTOM
    }

    private XAxisPosition position = XAxisPosition.TOP;

    public void setPosition(XAxisPosition position) {
        this.position = position;
    }

    public XAxisPosition getPosition() {
        return position;
    }
}
