/*
 * Push event for notifications; its message array goes unchanged to the base class.
 */
package com.obvivex.tordara.base.event.push;

import com.alibaba.fastjson.JSONArray;

/**
 * 通知 推送event
 */
public class NSNotifyPushEvent extends NSPushEvent{

    public NSNotifyPushEvent(JSONArray messages) {
        super(messages);
    }
}
