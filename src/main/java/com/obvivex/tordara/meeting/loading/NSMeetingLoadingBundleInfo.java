package com.obvivex.tordara.meeting.loading;

import com.obvivex.tordara.base.bean.NSBaseBundleInfo;
import com.obvivex.tordara.base.entity.NSMemberInfo;
import com.obvivex.tordara.meeting.data.NSMeetingInfo;

/**
 * What the invitation screen shows: the meeting and its owner, who invited the user.
 */
public class NSMeetingLoadingBundleInfo extends NSBaseBundleInfo {

    private NSMemberInfo owner;
    private NSMeetingInfo meetingInfo;

    public NSMeetingLoadingBundleInfo(NSMemberInfo owner, NSMeetingInfo meetingInfo) {
        this.owner = owner;
        this.meetingInfo = meetingInfo;
    }

    public NSMemberInfo getOwner() {
        return owner;
    }

    public NSMeetingInfo getMeetingInfo() {
        return meetingInfo;
    }
}
