/*
 * Push event for the calendar assistant; it hands its message array straight to the base class.
 */
package com.obvivex.tordara.base.event.push;

import com.alibaba.fastjson.JSONArray;

/**
 * 日程小助手推送event
 */
public class NSCalendarAssistantPushEvent extends NSPushEvent {

    public NSCalendarAssistantPushEvent(JSONArray messages) {
        super(messages);
    }
}
