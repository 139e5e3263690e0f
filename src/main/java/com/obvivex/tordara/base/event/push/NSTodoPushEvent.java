/*
 * Push event for to-do items; its message array goes unchanged to the base class.
 */
package com.obvivex.tordara.base.event.push;

import com.alibaba.fastjson.JSONArray;

/**
 * 待办推送event
 */
public class NSTodoPushEvent extends NSPushEvent {
    public NSTodoPushEvent(JSONArray messages) {
        super(messages);
    }
}
