/*
 * Event carrying a map from system app type to lists of strings. The map starts empty, so the
 * getter returns null only if setMeetingHashMap was given null.
 */
package com.obvivex.tordara.base.event.message;

import com.obvivex.tordara.base.bean.NSSysappType;

import java.util.HashMap;
import java.util.List;

/**
 * im跳转到群组
 */
public class NSImToMeetingEvent {
    private HashMap<NSSysappType, List<String>> meetingHashMap = new HashMap<>();

    public HashMap<NSSysappType, List<String>> getMeetingHashMap() {
        return meetingHashMap;
    }

    public void setMeetingHashMap(HashMap<NSSysappType, List<String>> meetingHashMap) {
        this.meetingHashMap = meetingHashMap;
    }
}
