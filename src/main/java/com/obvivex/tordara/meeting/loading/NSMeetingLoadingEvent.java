package com.obvivex.tordara.meeting.loading;

/**
 * Carries the invitation to the invitation screen as a sticky event.
 */
public class NSMeetingLoadingEvent {

    private final NSMeetingLoadingBundleInfo bundleInfo;

    public NSMeetingLoadingEvent(NSMeetingLoadingBundleInfo bundleInfo) {
        this.bundleInfo = bundleInfo;
    }

    public NSMeetingLoadingBundleInfo getBundleInfo() {
        return bundleInfo;
    }
}
