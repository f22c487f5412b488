/*
 * Stand-in for a class of the Baidu walk navigation SDK (com.baidu.platform.comapi.walknavi,
 * name as the decompiled marker overlays call it), which no registry serves: the navigation
 * controller, one instance. Walk navigation can't be had here, so it shows on no map view.
 */
package com.baidu.platform.comapi.walknavi;

import com.baidu.mapapi.map.MapView;

public class b_2 {
    private static final b_2 INSTANCE = new b_2();

    private final MapHolder mapHolder = new MapHolder();

    /** Holds the map view that navigation draws on. */
    public static class MapHolder {
        private MapView mapView;

        public MapView a() {
            return mapView;
        }
    }

    public static b_2 a() {
        return INSTANCE;
    }

    public MapHolder K() {
        return mapHolder;
    }
}
