package com.obvivex.tordara.imsdk.event;

/**
 * Posted when a group (or a one-to-one session) was deleted, so an open chat on it closes.
 */
public class NSDelGroupRefreshEvent {
    private long groupId;

    public NSDelGroupRefreshEvent(long groupId) {
        this.groupId = groupId;
    }

    public long getGroupId() {
        return groupId;
    }
}
