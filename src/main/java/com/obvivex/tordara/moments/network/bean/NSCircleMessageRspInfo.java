package com.obvivex.tordara.moments.network.bean;

import com.obvivex.tordara.moments.model.NSCircleMessage;

import java.util.List;

/**
 * 圈子消息: one page of messages, newest first, and the timestamp to ask the next page with.
 */
public class NSCircleMessageRspInfo {
    private long timestamp;
    private List<NSCircleMessage> messages;

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public List<NSCircleMessage> getMessages() {
        return messages;
    }

    public void setMessages(List<NSCircleMessage> messages) {
        this.messages = messages;
    }
}
