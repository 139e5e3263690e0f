package com.obvivex.tordara.meeting.common;

/**
 * Asks NSMeetingBridge to keep the meeting running in a floating window (or a notification) after
 * the meeting screen was minimised.
 */
public class NSWindowMinimizeEvent {

    private final boolean owner;

    public NSWindowMinimizeEvent(boolean owner) {
        this.owner = owner;
    }

    public boolean isOwner() {
        return owner;
    }
}
