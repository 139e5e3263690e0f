/*
 * Event that carries one location result from a search, with a getter and a setter for replacing
 * it.
 */
package com.obvivex.tordara.maplocation.event;

import com.obvivex.tordara.maplocation.bean.NSLocationInfo;

public class NSLocationSearchMessageEvent {

    private NSLocationInfo mLocationInfo;

    public NSLocationSearchMessageEvent(NSLocationInfo info) {
        mLocationInfo = info;
    }

    public NSLocationInfo getMessage() {
        return mLocationInfo;
    }

    public void setMessage(NSLocationInfo locationInfo) {
        this.mLocationInfo = locationInfo;
    }
}
