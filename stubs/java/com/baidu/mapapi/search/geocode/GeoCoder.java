/*
 * Stand-in for the Baidu map SDK's GeoCoder (com.baidu.mapapi.search.geocode), which no registry
 * serves.
 * No map search service can be had: a location lookup answers from the request, with the point
 * itself as the place there, named by its city (the system property "stubs.city", else 本市) and
 * its coordinates. The answer comes on the main thread.
 */
package com.baidu.mapapi.search.geocode;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.search.core.PoiInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class GeoCoder {
    private OnGetGeoCoderResultListener listener;

    public static GeoCoder newInstance() {
        return new GeoCoder();
    }

    public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
        this.listener = listener;
    }

    /** False when the request has no location. */
    public boolean reverseGeoCode(ReverseGeoCodeOption option) {
        if (option == null || option.location == null) {
            return false;
        }
        String city = System.getProperty("stubs.city", "本市");
        PoiInfo place = new PoiInfo();
        place.city = city;
        place.location = option.location;
        place.address = String.format(Locale.US, "%s(%.5f, %.5f)", city, option.location.latitude, option.location.longitude);
        place.name = place.address;
        List<PoiInfo> places = new ArrayList<>();
        places.add(place);
        final ReverseGeoCodeResult result = new ReverseGeoCodeResult(place.address, option.location, places);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onGetReverseGeoCodeResult(result);
                }
            }
        });
        return true;
    }

    public void destroy() {
        listener = null;
    }
}
