/*
 * Message carrying one target string, fixed at construction because the field is final.
 */
package com.obvivex.tordara.base.event;

public class NSSwitchMainTabEvent {
    final String target;

    public NSSwitchMainTabEvent(String target) {
        this.target = target;
    }

    public String getTarget() {
        return target;
    }
}
