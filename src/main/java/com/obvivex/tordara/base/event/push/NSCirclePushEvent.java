/*
 * Push event for the circle feature; its message array goes unchanged to the base class.
 */
package com.obvivex.tordara.base.event.push;

import com.alibaba.fastjson.JSONArray;

/**
 * 同事圈 推送
 */
public class NSCirclePushEvent extends NSPushEvent {

    public NSCirclePushEvent(JSONArray messages) {
        super(messages);
    }
}
