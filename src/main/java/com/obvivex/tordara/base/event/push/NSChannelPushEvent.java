/*
 * Push event for the message channel; its message array goes unchanged to the base class.
 */
package com.obvivex.tordara.base.event.push;

import com.alibaba.fastjson.JSONArray;

/**
 *  消息频道 推送event
 */
public class NSChannelPushEvent extends NSPushEvent {

    public NSChannelPushEvent(JSONArray messages) {
        super(messages);
    }
}
