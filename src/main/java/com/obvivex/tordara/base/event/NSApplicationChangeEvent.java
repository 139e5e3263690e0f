/*
 * Message object with one public flag, isFront, set by the constructor.
 */
package com.obvivex.tordara.base.event;

/**
 * 前后台切换通知
 */
public class NSApplicationChangeEvent {

    public boolean isFront;

    public NSApplicationChangeEvent(boolean isFront) {
        this.isFront = isFront;
    }
}
