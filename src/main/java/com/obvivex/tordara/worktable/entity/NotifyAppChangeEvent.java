package com.obvivex.tordara.worktable.entity;

/**
 * Posted when the set of installed apps changed (an app was installed or added to the desk), so
 * the workbench and the app store reload their lists.
 */
public class NotifyAppChangeEvent {

    /** What changed; 0 is an app installed or added. */
    public int type;
    /** The app concerned, when one is known. */
    public String appid;

    public NotifyAppChangeEvent(int type) {
        this.type = type;
    }
}
