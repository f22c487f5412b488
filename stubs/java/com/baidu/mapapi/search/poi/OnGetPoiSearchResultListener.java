/*
 * Stand-in for the Baidu map SDK's OnGetPoiSearchResultListener (com.baidu.mapapi.search.poi),
 * which no registry serves.
 * Hears the answers of a PoiSearch.
 */
package com.baidu.mapapi.search.poi;

public interface OnGetPoiSearchResultListener {
    void onGetPoiResult(PoiResult result);

    void onGetPoiDetailResult(PoiDetailResult result);

    void onGetPoiDetailResult(PoiDetailSearchResult result);

    void onGetPoiIndoorResult(PoiIndoorResult result);
}
