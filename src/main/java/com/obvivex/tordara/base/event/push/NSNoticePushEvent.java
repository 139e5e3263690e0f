/*
 * Push event for notices; its message array goes unchanged to the base class.
 */
package com.obvivex.tordara.base.event.push;

import com.alibaba.fastjson.JSONArray;

/**
 * 公告 推送event
 */
public class NSNoticePushEvent extends NSPushEvent {

    public NSNoticePushEvent(JSONArray messages) {
        super(messages);
    }
}
