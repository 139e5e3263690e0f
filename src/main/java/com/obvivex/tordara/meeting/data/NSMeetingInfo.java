/*
 * A Serializable holder for one meeting's id, name, member list and owner uuid. The fastjson
 * annotations map each field to a lowercase JSON key, such as meetingid.
 */
package com.obvivex.tordara.meeting.data;

import com.alibaba.fastjson.annotation.JSONField;
import com.obvivex.tordara.base.entity.NSMemberInfo;

import java.io.Serializable;
import java.util.List;

public class NSMeetingInfo implements Serializable {

    /**
     * 会议id
     */
    @JSONField(name = "meetingid")
    private String meetingId;

    /**
     * 会议名称
     */
    @JSONField(name = "meetingname")
    private String meetingName;

    /**
     * 会议成员列表
     */
    @JSONField(name = "members")
    private List<NSMemberInfo> memberList;

    /**
     * Maps the owner's uuid to the JSON key owneruuid; nothing here checks it against the member
     * list.
     */
    @JSONField(name = "owneruuid")
    private String ownerUuid;

    /**
     * Creates an instance with every field null, so the fields can be filled afterwards through
     * the setters.
     */
    public NSMeetingInfo(){

    }

    public NSMeetingInfo(String meetingId, String meetingName, List<NSMemberInfo> memberList, String ownerUuid) {
        this.meetingId = meetingId;
        this.meetingName = meetingName;
        this.memberList = memberList;
        this.ownerUuid = ownerUuid;
    }

    public String getMeetingId() {
        return meetingId;
    }

    public void setMeetingId(String meetingId) {
        this.meetingId = meetingId;
    }

    public String getMeetingName() {
        return meetingName;
    }

    public void setMeetingName(String meetingName) {
        this.meetingName = meetingName;
    }

    /**
     * Returns the stored list object itself, so any change made through it also changes this
     * meeting.
     */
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
