/*
 * Push event for IM; its message array goes unchanged to the base class.
 */
package com.obvivex.tordara.base.event.push;

import com.alibaba.fastjson.JSONArray;

/**
 * Im 推送event
 */
public class NSImPushEvent extends NSPushEvent {
    public NSImPushEvent(JSONArray messages) {
        super(messages);
    }
}
