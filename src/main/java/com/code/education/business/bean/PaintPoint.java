/*
 * Holds one point's x and y as primitive doubles, so an unset point reads 0.0, 0.0 rather than
 * null.
 */
package com.code.education.business.bean;

import java.io.Serializable;

/**
 * A point of a drawn stroke.
 */
public class PaintPoint implements Serializable {

    /**
     * Coordinates carry no unit or origin here; they are stored exactly as passed.
     */
    private double x;
    private double y;

    public PaintPoint() {
    }

    public PaintPoint(double x, double y) {
        this.x = x;
        this.y = y;
    }

    public double getX() {
        return x;
    }

    public void setX(double x) {
        this.x = x;
    }

    public double getY() {
        return y;
    }

    public void setY(double y) {
        this.y = y;
    }
}
