/*
 * Event that carries an NSMeetingOnBundleInfo and an int type tag for announcing multi-party
 * meeting changes.
 */
package com.obvivex.tordara.meeting.on;

/**
 * 多方会议通知事件
 */
public class NSMeetingOnEvent {
    /**
     * bundle数据
     */
    private NSMeetingOnBundleInfo bundleInfo;
    /**
     * Stays 0 unless setType is called, and the no-argument constructor also leaves bundleInfo
     * null.
     */
    private int type;

    public NSMeetingOnEvent() {
    }

    public NSMeetingOnEvent(NSMeetingOnBundleInfo bundleInfo) {
        this.bundleInfo = bundleInfo;
    }

    public NSMeetingOnBundleInfo getBundleInfo() {
        return bundleInfo;
    }

    public void setBundleInfo(NSMeetingOnBundleInfo bundleInfo) {
        this.bundleInfo = bundleInfo;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
