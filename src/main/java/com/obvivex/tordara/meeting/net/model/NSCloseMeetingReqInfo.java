package com.obvivex.tordara.meeting.net.model;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * Request body for closing (ending) a meeting.
 */
public class NSCloseMeetingReqInfo implements Serializable {

    @JSONField(name = "meetingid")
    private String meetingId;

    public String getMeetingId() {
        return meetingId;
    }

    public void setMeetingId(String meetingId) {
        this.meetingId = meetingId;
    }
}
