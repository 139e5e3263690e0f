/*
 * Serializable event wrapping one message as an untyped Object, so receivers must cast it to the
 * type they expect. The message is null until setMessageObj is called.
 */
package com.obvivex.tordara.base.event.message;

import com.obvivex.tordara.base.bean.NSBaseBundleInfo;

import java.io.Serializable;

/**
 * 消息详情
 */
public class NSMessageDetailEvent extends NSBaseBundleInfo implements Serializable {
    public static final long serialVersionUID = 536871008L;

    private Object messageObj;

    /**
     * 消息
     */
    public Object getMessageObj() {
        return messageObj;
    }

    /**
     * 消息
     */
    public void setMessageObj(Object messageObj) {
        this.messageObj = messageObj;
    }

    public static long getSerialVersionUID() {
        return serialVersionUID;
    }
}
