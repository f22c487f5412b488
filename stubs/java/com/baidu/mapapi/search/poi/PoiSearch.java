/*
 * Stand-in for the Baidu map SDK's PoiSearch (com.baidu.mapapi.search.poi), which no registry
 * serves.
 * No map search service can be had: a keyword search in a city answers from the request, with
 * one place named by the keyword in that city, at the position of SDKInitializer's setting;
 * pages after the first are empty. The answer comes on the main thread.
 */
package com.baidu.mapapi.search.poi;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.ArrayList;
import java.util.List;

public class PoiSearch {
    private OnGetPoiSearchResultListener listener;

    public static PoiSearch newInstance() {
        return new PoiSearch();
    }

    public void setOnGetPoiSearchResultListener(OnGetPoiSearchResultListener listener) {
        this.listener = listener;
    }

    /** False when the request names no city or keyword. */
    public boolean searchInCity(PoiCitySearchOption option) {
        if (option == null || option.city == null || option.keyword == null) {
            return false;
        }
        List<PoiInfo> places = new ArrayList<>();
        LatLng location = SDKInitializer.getSettingLocation();
        if (option.pageNum == 0 && option.pageCapacity > 0 && location != null) {
            PoiInfo place = new PoiInfo();
            place.name = option.keyword;
            place.city = option.city;
            place.address = option.city + option.keyword;
            place.location = location;
            places.add(place);
        }
        final PoiResult result = new PoiResult(places);
        if (places.isEmpty()) {
            result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onGetPoiResult(result);
                }
            }
        });
        return true;
    }

    public void destroy() {
        listener = null;
    }
}
