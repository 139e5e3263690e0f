package com.obvivex.tordara.meeting.net.model;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * Request body for closing a member's video in a meeting: the meeting and the member's uuid.
 */
public class NSCloseVideoReqInfo implements Serializable {

    @JSONField(name = "meetingid")
    private String meetingId;

    @JSONField(name = "useruuid")
    private String uuid;

    public String getMeetingId() {
        return meetingId;
    }

    public void setMeetingId(String meetingId) {
        this.meetingId = meetingId;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }
}
