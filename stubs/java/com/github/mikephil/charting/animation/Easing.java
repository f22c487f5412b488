/*
 * Stand-in for MPAndroidChart's Easing (com.github.mikephil.charting), which no registry serves.
 * The easing of a chart animation (the plain chart draws at once).
 */
package com.github.mikephil.charting.animation;

public class Easing {
    public enum EasingOption {
        Linear
    }
}
