package com.obvivex.tordara.maplocation.bean;

import com.baidu.mapapi.model.LatLng;

/**
 * One row of the location screen's list: the map centre or a place near it, and whether it is
 * the one picked.
 */
public class NSSuggestionLocation {

    private boolean mSelected;
    private String mName;
    private String mAddress;
    private LatLng mLocation;

    public boolean getSelected() {
        return mSelected;
    }

    public void SetSelected(boolean selected) {
        mSelected = selected;
    }

    public String getName() {
        return mName;
    }

    public void SetName(String name) {
        mName = name;
    }

    public String getAddress() {
        return mAddress;
    }

    public void SetAddress(String address) {
        mAddress = address;
    }

    public LatLng getLocation() {
        return mLocation;
    }

    public void SetLocation(LatLng location) {
        mLocation = location;
    }
}
