/*
 * Marker bundle type the member fragment requires before it loads meeting data.
 */
package com.obvivex.tordara.meeting.member;

import com.obvivex.tordara.base.bean.NSBaseBundleInfo;

public class NSMeetingMemberBundleInfo extends NSBaseBundleInfo {
}
