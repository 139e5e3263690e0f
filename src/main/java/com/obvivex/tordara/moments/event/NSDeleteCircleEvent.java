/*
 * Carries no data, so an instance has meaning only through its type.
 */
package com.obvivex.tordara.moments.event;

/**
 * 解散圈event
 */
public class NSDeleteCircleEvent {

    public NSDeleteCircleEvent() {
    }
}
