/*
 * Stand-in for the Baidu map SDK's SDKInitializer (com.baidu.mapapi), which no registry serves.
 * No map service or key check can be had: it keeps the application context, which
 * BitmapDescriptorFactory loads images with, and reads the setting that stands for the
 * device's position: the system property "stubs.location" ("latitude,longitude").
 */
package com.baidu.mapapi;

import android.content.Context;

import com.baidu.mapapi.model.LatLng;

public class SDKInitializer {
    private static Context context;

    public static void initialize(Context ctx) {
        context = ctx.getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }

    /** The position that the setting gives, or null if it gives none. */
    public static LatLng getSettingLocation() {
        String setting = System.getProperty("stubs.location");
        if (setting == null) {
            return null;
        }
        String[] parts = setting.split(",");
        try {
            return new LatLng(Double.parseDouble(parts[0].trim()), Double.parseDouble(parts[1].trim()));
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** All coordinates here are taken as they come (no conversion between systems). */
    public static void setCoordType(CoordType coordType) {
    }
}
