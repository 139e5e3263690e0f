/*
 * Base class for push events that holds the pushed messages as a fastjson array. Each subclass
 * passes its array through this constructor.
 */
package com.obvivex.tordara.base.event.push;

import com.alibaba.fastjson.JSONArray;

/**
 * 推送 base event
 */
public class NSPushEvent {
    
    private JSONArray messages;

    public NSPushEvent(JSONArray messages){
        this.messages = messages;
    }

    public JSONArray getMessages() {
        return messages;
    }

    public void setMessages(JSONArray messages) {
        this.messages = messages;
    }
}
