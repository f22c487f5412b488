/*
 * Stand-in for the Baidu map SDK's OnGetGeoCoderResultListener
 * (com.baidu.mapapi.search.geocode), which no registry serves.
 * Hears the answers of a GeoCoder.
 */
package com.baidu.mapapi.search.geocode;

public interface OnGetGeoCoderResultListener {
    void onGetGeoCodeResult(GeoCodeResult result);

    void onGetReverseGeoCodeResult(ReverseGeoCodeResult result);
}
