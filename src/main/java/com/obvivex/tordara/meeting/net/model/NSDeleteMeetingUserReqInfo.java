package com.obvivex.tordara.meeting.net.model;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;

/**
 * Request body for removing members from a meeting, by uuid.
 */
public class NSDeleteMeetingUserReqInfo implements Serializable {

    @JSONField(name = "meetingid")
    private String meetingId;

    @JSONField(name = "useruuids")
    private List<String> uuidList;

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
}
