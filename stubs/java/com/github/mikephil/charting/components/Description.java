/*
 * Stand-in for MPAndroidChart's Description (com.github.mikephil.charting), which no registry
 * serves.
 * The chart's description text, drawn at its bottom right.
 */
package com.github.mikephil.charting.components;

public class Description extends ComponentBase {
    private String text = "Description Label";

    public void setText(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
