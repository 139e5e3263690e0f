package com.obvivex.tordara.meeting.net.model;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;

/**
 * Request body for creating a meeting: its id (the session key of the started meeting), its name
 * and the invited members by uuid and IM account.
 */
public class NSCreateMeetingReqInfo implements Serializable {

    @JSONField(name = "meetingid")
    private String meetingId;

    @JSONField(name = "meetingname")
    private String meetingName;

    @JSONField(name = "useruuids")
    private List<String> uuidList;

    @JSONField(name = "imaccounts")
    private List<Long> imAccountList;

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

    public List<String> getUuidList() {
        return uuidList;
    }

    public void setUuidList(List<String> uuidList) {
        this.uuidList = uuidList;
    }

    public List<Long> getImAccountList() {
        return imAccountList;
    }

    public void setImAccountList(List<Long> imAccountList) {
        this.imAccountList = imAccountList;
    }
}
