/*
 * Carries no data; constructing it is the whole signal.
 */
package com.obvivex.tordara.document.bean;

public class NSMoveSuccessEvent {
    public NSMoveSuccessEvent() {
    }
}
