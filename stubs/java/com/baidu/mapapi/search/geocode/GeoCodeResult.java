/*
 * Stand-in for the Baidu map SDK's GeoCodeResult (com.baidu.mapapi.search.geocode), which no
 * registry serves.
 * The answer to an address lookup (never asked for here).
 */
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.search.core.SearchResult;

public class GeoCodeResult extends SearchResult {
}
