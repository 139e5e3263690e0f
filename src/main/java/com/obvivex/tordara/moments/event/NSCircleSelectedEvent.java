/*
 * Holds one NSCircleInfo reference, taken in the constructor and readable or replaceable through
 * its accessors. The object is shared with whoever built the event.
 */
package com.obvivex.tordara.moments.event;

import com.obvivex.tordara.base.entity.NSCircleInfo;

/**
 * 选中圈event
 */
public class NSCircleSelectedEvent {

    private NSCircleInfo circleInfo;

    public NSCircleSelectedEvent(NSCircleInfo circleInfo) {
        this.circleInfo = circleInfo;
    }

    public NSCircleInfo getCircleInfo() {
        return circleInfo;
    }

    public void setCircleInfo(NSCircleInfo circleInfo) {
        this.circleInfo = circleInfo;
    }
}
