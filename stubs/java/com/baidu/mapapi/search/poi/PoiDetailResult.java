/*
 * Stand-in for the Baidu map SDK's PoiDetailResult (com.baidu.mapapi.search.poi), which no
 * registry serves.
 * A detail or indoor search answer (never asked for here).
 */
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.SearchResult;

public class PoiDetailResult extends SearchResult {
}
