/*
 * Stand-in for the Baidu map SDK's BitmapDescriptorFactory (com.baidu.mapapi.map), which no
 * registry serves.
 * Makes marker images from a bitmap or an app resource (SDKInitializer's context).
 */
package com.baidu.mapapi.map;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.baidu.mapapi.SDKInitializer;

public class BitmapDescriptorFactory {
    public static BitmapDescriptor fromBitmap(Bitmap bitmap) {
        return bitmap == null ? null : new BitmapDescriptor(bitmap);
    }

    public static BitmapDescriptor fromResource(int resourceId) {
        if (SDKInitializer.getContext() == null) {
            throw new IllegalStateException("SDKInitializer.initialize was not called");
        }
        return fromBitmap(BitmapFactory.decodeResource(SDKInitializer.getContext().getResources(), resourceId));
    }
}
