/*
 * Stand-in for the Baidu map SDK's OverlayOptions (com.baidu.mapapi.map), which no registry serves.
 * What can be added to the map as an overlay.
 */
package com.baidu.mapapi.map;

public abstract class OverlayOptions {
}
