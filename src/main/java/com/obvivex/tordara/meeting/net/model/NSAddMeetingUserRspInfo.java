/*
 * Holds the reply to adding meeting users. Fastjson fills memberList from the JSON key "members",
 * and the list stays null when that key is absent.
 */
package com.obvivex.tordara.meeting.net.model;

import com.alibaba.fastjson.annotation.JSONField;
import com.obvivex.tordara.base.entity.NSMemberInfo;

import java.io.Serializable;
import java.util.List;

public class NSAddMeetingUserRspInfo implements Serializable {

    @JSONField(name = "members")
    private List<NSMemberInfo> memberList;

    public List<NSMemberInfo> getMemberList() {
        return memberList;
    }

    public void setMemberList(List<NSMemberInfo> memberList) {
        this.memberList = memberList;
    }
}
