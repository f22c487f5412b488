/*
 * Stand-in for the Baidu map SDK's MapStatus (com.baidu.mapapi.map), which no registry serves.
 * Where the map looks: its centre point, the screen point it shows at, and the zoom level.
 */
package com.baidu.mapapi.map;

import android.graphics.Point;

import com.baidu.mapapi.model.LatLng;

public class MapStatus {
    public final LatLng target;
    /** The map view's centre; the same Point follows the view's size. */
    public final Point targetScreen;
    public final float zoom;

    MapStatus(LatLng target, Point targetScreen, float zoom) {
        this.target = target;
        this.targetScreen = targetScreen;
        this.zoom = zoom;
    }
}
