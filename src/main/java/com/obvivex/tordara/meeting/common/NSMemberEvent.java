package com.obvivex.tordara.meeting.common;

/**
 * Tells the member pages that the call state of one member (by uuid) changed.
 */
public class NSMemberEvent {

    public enum TYPE {
        REFRESH_STATUS
    }

    private final TYPE type;
    private String uuid;

    public NSMemberEvent(TYPE type) {
        this.type = type;
    }

    public TYPE getType() {
        return type;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }
}
