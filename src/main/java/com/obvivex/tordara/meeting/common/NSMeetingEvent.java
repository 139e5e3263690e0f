package com.obvivex.tordara.meeting.common;

/**
 * Event between the meeting screens and NSMeetingBridge. UPDATE_MEETING_ID carries the id of the
 * meeting in progress (null once it is left); the other types carry no data.
 */
public class NSMeetingEvent {

    public enum TYPE {
        UPDATE_MEETING_ID,
        END_MEETING,
        START_TIMER,
        CLOSE_MEETING_PAGE,
        ENABLE_VIDEO,
        DISABLE_VIDEO
    }

    private final TYPE type;
    private String meetingId;

    public NSMeetingEvent(TYPE type) {
        this.type = type;
    }

    public TYPE getType() {
        return type;
    }

    public String getMeetingId() {
        return meetingId;
    }

    public void setMeetingId(String meetingId) {
        this.meetingId = meetingId;
    }
}
