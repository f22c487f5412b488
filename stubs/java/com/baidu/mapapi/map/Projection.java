/*
 * Stand-in for the Baidu map SDK's Projection (com.baidu.mapapi.map), which no registry serves.
 * Turns screen points of the map view into map points and back: a plain equirectangular
 * projection, 256 px for 360 degrees at zoom 0, doubling with each zoom level.
 */
package com.baidu.mapapi.map;

import android.graphics.Point;

import com.baidu.mapapi.model.LatLng;

public class Projection {
    private final BaiduMap map;

    Projection(BaiduMap map) {
        this.map = map;
    }

    private double pixelsPerDegree() {
        return 256 * Math.pow(2, map.zoom) / 360.0;
    }

    public LatLng fromScreenLocation(Point point) {
        double scale = pixelsPerDegree();
        return new LatLng(map.target.latitude - (point.y - map.screenCenter.y) / scale,
                map.target.longitude + (point.x - map.screenCenter.x) / scale);
    }

    public Point toScreenLocation(LatLng latLng) {
        double scale = pixelsPerDegree();
        return new Point((int) Math.round(map.screenCenter.x + (latLng.longitude - map.target.longitude) * scale),
                (int) Math.round(map.screenCenter.y - (latLng.latitude - map.target.latitude) * scale));
    }
}
