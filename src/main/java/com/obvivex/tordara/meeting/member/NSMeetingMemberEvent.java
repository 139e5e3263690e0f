/*
 * Carries an optional NSMeetingMemberBundleInfo, which the member activity takes as its bundle
 * when the event arrives sticky and non-null.
 */
package com.obvivex.tordara.meeting.member;

public class NSMeetingMemberEvent {

    private NSMeetingMemberBundleInfo bundleInfo;

    public NSMeetingMemberEvent() {

    }

    public NSMeetingMemberEvent(NSMeetingMemberBundleInfo meetingMemberBundleInfo) {
        this.bundleInfo = meetingMemberBundleInfo;
    }

    public NSMeetingMemberBundleInfo getBundleInfo() {
        return bundleInfo;
    }

    public void setBundleInfo(NSMeetingMemberBundleInfo bundleInfo) {
        this.bundleInfo = bundleInfo;
    }
}
