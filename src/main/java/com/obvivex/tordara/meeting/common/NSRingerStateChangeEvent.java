package com.obvivex.tordara.meeting.common;

/**
 * Posted when a headset is plugged in or out. plugged holds the latest state for every reader.
 */
public class NSRingerStateChangeEvent {

    public static boolean plugged;

    public NSRingerStateChangeEvent(boolean headsetPlugged) {
        plugged = headsetPlugged;
    }
}
