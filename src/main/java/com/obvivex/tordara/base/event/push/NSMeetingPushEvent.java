/*
 * Push event for groups; its message array goes unchanged to the base class.
 */
package com.obvivex.tordara.base.event.push;

import com.alibaba.fastjson.JSONArray;

/**
 * 群组 推送
 */
public class NSMeetingPushEvent extends NSPushEvent {

    public NSMeetingPushEvent(JSONArray messages) {
        super(messages);
    }
}
