/*
 * Stand-in for the Baidu map SDK's ItemizedOverlay (com.baidu.mapapi.map), which no registry
 * serves.
 * A group of markers on a map view: added and removed together.
 */
package com.baidu.mapapi.map;

import android.graphics.drawable.Drawable;

import java.util.ArrayList;
import java.util.List;

public class ItemizedOverlay {
    private final MapView mapView;
    private final List<OverlayOptions> items = new ArrayList<>();

    /** marker would be the default image of the items; each item here brings its own. */
    public ItemizedOverlay(Drawable marker, MapView mapView) {
        this.mapView = mapView;
    }

    public void addItem(OverlayOptions item) {
        items.add(item);
        if (mapView != null) {
            mapView.getMap().addOverlay(item);
        }
    }

    public void removeAll() {
        if (mapView != null) {
            for (OverlayOptions item : items) {
                mapView.getMap().removeOverlay(item);
            }
        }
        items.clear();
    }
}
