/*
 * Push event for mail; its message array goes unchanged to the base class.
 */
package com.obvivex.tordara.base.event.push;

import com.alibaba.fastjson.JSONArray;

/**
 * 邮箱 推送event
 */
public class NSMailPushEvent extends NSPushEvent {

    public NSMailPushEvent(JSONArray messages) {
        super(messages);
    }
}
