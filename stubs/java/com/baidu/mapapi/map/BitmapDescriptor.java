/*
 * Stand-in for the Baidu map SDK's BitmapDescriptor (com.baidu.mapapi.map), which no registry
 * serves.
 * An image to mark a point on the map with.
 */
package com.baidu.mapapi.map;

import android.graphics.Bitmap;

public class BitmapDescriptor {
    private final Bitmap bitmap;

    BitmapDescriptor(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }
}
