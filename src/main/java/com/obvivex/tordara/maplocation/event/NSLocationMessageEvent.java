/*
 * Event that wraps one location result, which can be read or replaced after the event is built.
 */
package com.obvivex.tordara.maplocation.event;

import com.obvivex.tordara.maplocation.bean.NSLocationInfo;

public class NSLocationMessageEvent {

    private NSLocationInfo mLocationInfo;

    public NSLocationMessageEvent(NSLocationInfo info) {
        mLocationInfo = info;
    }

    public NSLocationInfo getMessage() {
        return mLocationInfo;
    }

    public void setMessage(NSLocationInfo locationInfo) {
        this.mLocationInfo = locationInfo;
    }
}
