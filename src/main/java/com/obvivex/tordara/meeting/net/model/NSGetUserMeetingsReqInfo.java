package com.obvivex.tordara.meeting.net.model;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * Request body for the user's meetings: one meeting by id, or all of them when the id is null.
 */
public class NSGetUserMeetingsReqInfo implements Serializable {

    @JSONField(name = "meetingid")
    private String meetingId;

    public String getMeetingId() {
        return meetingId;
    }

    public void setMeetingId(String meetingId) {
        this.meetingId = meetingId;
    }
}
