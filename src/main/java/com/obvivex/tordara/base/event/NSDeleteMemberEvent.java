/*
 * Carries a list of NSGetMemberRspInfo. The constructor and the setter store the given list
 * reference itself, so later changes made to that list show through the getter.
 */
package com.obvivex.tordara.base.event;

import com.obvivex.tordara.base.net.getmemberinfo.bean.NSGetMemberRspInfo;

import java.util.List;

public class NSDeleteMemberEvent {

    private List<NSGetMemberRspInfo> memberInfoListLeft;

    public NSDeleteMemberEvent(List<NSGetMemberRspInfo> memberInfoListLeft) {
        this.memberInfoListLeft = memberInfoListLeft;
    }

    public List<NSGetMemberRspInfo> getMemberInfoListLeft() {
        return memberInfoListLeft;
    }

    public void setMemberInfoListLeft(List<NSGetMemberRspInfo> memberInfoListLeft) {
        this.memberInfoListLeft = memberInfoListLeft;
    }
}
