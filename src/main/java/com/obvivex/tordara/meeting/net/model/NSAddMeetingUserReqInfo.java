package com.obvivex.tordara.meeting.net.model;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;

/**
 * Request body for adding members to a meeting, by uuid and IM account.
 */
public class NSAddMeetingUserReqInfo implements Serializable {

    @JSONField(name = "meetingid")
    private String meetingId;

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
