/*
 * Stand-in for the Baidu map SDK's BaiduMap (com.baidu.mapapi.map), which no registry serves.
 * The state of a plain map view: centre, zoom, overlays, the device's location and the touch
 * listener. Changes apply at once (no animation).
 */
package com.baidu.mapapi.map;

import android.graphics.Point;
import android.view.MotionEvent;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the plain map's centre, zoom (clamped to 3 to 21), overlays and location state, which
 * MapView draws and Projection reads, and invalidates the view after each change. animateMapStatus
 * applies the update at once, where Baidu's map animates it. setMapType ignores its argument, so
 * the other map types show no change.
 */
public class BaiduMap {
    public static final int MAP_TYPE_NORMAL = 1;

    public interface OnMapTouchListener {
        void onTouch(MotionEvent event);
    }

    private final MapView view;
    final Point screenCenter = new Point();
    LatLng target;
    float zoom = 12f;
    final List<OverlayOptions> overlays = new ArrayList<>();
    boolean myLocationEnabled;
    MyLocationData myLocationData;
    MyLocationConfiguration myLocationConfiguration;
    OnMapTouchListener touchListener;

    BaiduMap(MapView view, LatLng target) {
        this.view = view;
        this.target = target;
    }

    /** The plain map has one look, the normal one. */
    public void setMapType(int mapType) {
    }

    public MapStatus getMapStatus() {
        return new MapStatus(target, screenCenter, zoom);
    }

    public void setMapStatus(MapStatusUpdate update) {
        if (update.target != null) {
            target = update.target;
        }
        if (update.zoom != null) {
            zoom = Math.max(3f, Math.min(21f, update.zoom));
        }
        view.invalidate();
    }

    public void animateMapStatus(MapStatusUpdate update) {
        setMapStatus(update);
    }

    public Projection getProjection() {
        return new Projection(this);
    }

    public void setOnMapTouchListener(OnMapTouchListener listener) {
        touchListener = listener;
    }

    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
        view.invalidate();
    }

    public void setMyLocationData(MyLocationData data) {
        myLocationData = data;
        if (myLocationConfiguration != null && myLocationConfiguration.locationMode != MyLocationConfiguration.LocationMode.NORMAL) {
            target = new LatLng(data.latitude, data.longitude);
        }
        view.invalidate();
    }

    public void setMyLocationConfigeration(MyLocationConfiguration configuration) {
        myLocationConfiguration = configuration;
        view.invalidate();
    }

    public void addOverlay(OverlayOptions options) {
        overlays.add(options);
        view.invalidate();
    }

    void removeOverlay(OverlayOptions options) {
        overlays.remove(options);
        view.invalidate();
    }

    /** Removes every overlay. */
    public void clear() {
        overlays.clear();
        view.invalidate();
    }
}
