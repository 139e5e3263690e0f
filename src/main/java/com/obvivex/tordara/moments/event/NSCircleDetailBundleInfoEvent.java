/*
 * Wraps a single NSCircleDetailBundleInfo reference. The accessors are named getDetailBundleInfo
 * and setDetailBundleInfo rather than after the field. The reference is stored as passed, so the
 * sender and receiver share one object.
 */
package com.obvivex.tordara.moments.event;

import com.obvivex.tordara.base.bean.NSCircleDetailBundleInfo;

/**
 * 圈基本信息event
 */
public class NSCircleDetailBundleInfoEvent {

    // 添加文章界面返回需要的信息
    private NSCircleDetailBundleInfo circleDetailBundleInfo;

    public NSCircleDetailBundleInfoEvent(NSCircleDetailBundleInfo circleDetailBundleInfo) {
        this.circleDetailBundleInfo = circleDetailBundleInfo;
    }

    public NSCircleDetailBundleInfo getDetailBundleInfo() {
        return circleDetailBundleInfo;
    }

    public void setDetailBundleInfo(NSCircleDetailBundleInfo circleDetailBundleInfo) {
        this.circleDetailBundleInfo = circleDetailBundleInfo;
    }
}
