/*
 * Stand-in for the Baidu map SDK's place (not served); places come from the device setting
 * (com.baidu.location.DeviceSetting).
 */
package com.baidu.mapapi.search.core;

import com.baidu.mapapi.model.LatLng;

public class PoiInfo {
    public String name;
    public String address;
    public String city;
    public LatLng location;
}
