/*
 * Carries the id of one app as a deletion event object.
 */
package com.obvivex.tordara.worktable.appmanage;

public class NSAppDeleteEvent {
    public String appid;
    public NSAppDeleteEvent(String appid) {
        this.appid = appid;
    }
}
