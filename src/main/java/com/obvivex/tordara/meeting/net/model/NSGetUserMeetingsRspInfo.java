/*
 * Holds the reply that lists a user's meetings. Fastjson fills meetingList from the JSON key
 * "meetings" and leaves it null if the key is absent.
 */
package com.obvivex.tordara.meeting.net.model;

import com.alibaba.fastjson.annotation.JSONField;
import com.obvivex.tordara.meeting.data.NSMeetingInfo;

import java.io.Serializable;
import java.util.List;

public class NSGetUserMeetingsRspInfo implements Serializable {

    @JSONField(name = "meetings")
    private List<NSMeetingInfo> meetingList;

    public List<NSMeetingInfo> getMeetingList() {
        return meetingList;
    }

    public void setMeetingList(List<NSMeetingInfo> meetingList) {
        this.meetingList = meetingList;
    }
}
