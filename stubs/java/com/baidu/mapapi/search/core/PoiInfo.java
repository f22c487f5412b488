/*
 * Stand-in for the Baidu map SDK's PoiInfo (com.baidu.mapapi.search.core), which no registry
 * serves.
 * A place: name, address, city and location.
 */
package com.baidu.mapapi.search.core;

import com.baidu.mapapi.model.LatLng;

public class PoiInfo {
    public String name;
    public String address;
    public String city;
    public LatLng location;

    public String getName() {
        return name;
    }

    public String getCity() {
        return city;
    }

    public LatLng getLocation() {
        return location;
    }
}
