package com.obvivex.tordara.maplocation.bean;

import com.baidu.mapapi.model.LatLng;

/**
 * One place found by the place search.
 */
public class NSSearchResult {

    private final String mName;
    private final String mAddress;
    private final LatLng mLocation;

    public NSSearchResult(String name, String address, LatLng location) {
        mName = name;
        mAddress = address;
        mLocation = location;
    }

    public String getName() {
        return mName;
    }

    public String getAddress() {
        return mAddress;
    }

    public LatLng getLocation() {
        return mLocation;
    }
}
