package com.obvivex.tordara.base.event.meeting;

/**
 * Asks the meeting module to open a meeting (e.g. from its row in the conversation list).
 */
public class NSOpenMeetingEvent {

    private String meetingId;

    public NSOpenMeetingEvent(String meetingId) {
        this.meetingId = meetingId;
    }

    public String getMeetingId() {
        return meetingId;
    }

    public void setMeetingId(String meetingId) {
        this.meetingId = meetingId;
    }

}
