package com.obvivex.tordara.meeting.common;

import com.obvivex.tordara.base.entity.NSMemberInfo;

import java.util.List;

/**
 * Members just added to the meeting in progress, as the server returned them.
 */
public class NSMemberListChangeEvent {

    private final List<NSMemberInfo> memberList;

    public NSMemberListChangeEvent(List<NSMemberInfo> memberList) {
        this.memberList = memberList;
    }

    public List<NSMemberInfo> getMemberList() {
        return memberList;
    }
}
