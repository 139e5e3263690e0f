/*
 * Holds one NSCircleInfo reference, stored as passed in the constructor, with a matching getter
 * and setter and no null check.
 */
package com.obvivex.tordara.moments.event;

import com.obvivex.tordara.base.entity.NSCircleInfo;

/**
 * 创建圈event
 */
public class NSCreateCircleEvent {

    private NSCircleInfo circleInfo;

    public NSCreateCircleEvent(NSCircleInfo circleInfo) {
        this.circleInfo = circleInfo;
    }

    public NSCircleInfo getCircleInfo() {
        return circleInfo;
    }

    public void setCircleInfo(NSCircleInfo circleInfo) {
        this.circleInfo = circleInfo;
    }
}
