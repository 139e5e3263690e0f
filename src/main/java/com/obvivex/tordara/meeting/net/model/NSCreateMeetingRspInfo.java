/*
 * Holds the create-meeting reply. Fastjson maps the JSON keys "members" and "owneruuid" onto
 * memberList and ownerUuid, and leaves either field null when its key is missing.
 */
package com.obvivex.tordara.meeting.net.model;

import com.alibaba.fastjson.annotation.JSONField;
import com.obvivex.tordara.base.entity.NSMemberInfo;

import java.io.Serializable;
import java.util.List;

public class NSCreateMeetingRspInfo implements Serializable {

    @JSONField(name = "members")
    private List<NSMemberInfo> memberList;
    /**
     * The key is all lower case in the JSON, unlike the camel-case field name.
     */
    @JSONField(name = "owneruuid")
    private String ownerUuid;

    public List<NSMemberInfo> getMemberList() {
        return memberList;
    }

    public void setMemberList(List<NSMemberInfo> memberList) {
        this.memberList = memberList;
    }

    public String getOwnerUuid() {
        return ownerUuid;
    }

    public void setOwnerUuid(String ownerUuid) {
        this.ownerUuid = ownerUuid;
    }
}
