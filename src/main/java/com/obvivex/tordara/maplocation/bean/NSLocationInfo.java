package com.obvivex.tordara.maplocation.bean;

import java.io.Serializable;

/**
 * A place the user picked: its position (bd09ll) with the name and address shown for it. It
 * travels in chat messages, moments and bundle infos, hence Serializable.
 */
public class NSLocationInfo implements Serializable {

    public double mLat;
    public double mLng;
    /** 0 for a place picked on the map or found by search; the location screen moves to type 0 only */
    public int mType;
    private String mName;
    private String mAddress;

    public NSLocationInfo(double lat, double lng) {
        mLat = lat;
        mLng = lng;
    }

    public double getLat() {
        return mLat;
    }

    public double getLng() {
        return mLng;
    }

    public String getName() {
        return mName;
    }

    public void setName(String name) {
        mName = name;
    }

    public String getAddress() {
        return mAddress;
    }

    public void setAddress(String address) {
        mAddress = address;
    }
}
