/*
 * Stand-in for the Baidu map SDK's LatLng (com.baidu.mapapi.model), which no registry serves.
 * A point: latitude and longitude in degrees.
 */
package com.baidu.mapapi.model;

public class LatLng {
    public final double latitude;
    public final double longitude;

    public LatLng(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
