/*
 * Holds one line of the points record as three strings set once in the constructor; with no
 * setters, the values cannot be replaced after creation.
 */
package com.code.education.business.bean;

import java.io.Serializable;

/**
 * A line of the points record.
 */
public class PointsInfo implements Serializable {

    private String title;
    private String date;
    private String points;

    public PointsInfo(String title, String date, String points) {
        this.title = title;
        this.date = date;
        this.points = points;
    }

    public String getTitle() {
        return title;
    }

    public String getDate() {
        return date;
    }

    public String getPoints() {
        return points;
    }
}
