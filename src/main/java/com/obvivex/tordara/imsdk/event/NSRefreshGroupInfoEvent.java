package com.obvivex.tordara.imsdk.event;

import com.obvivex.tordara.imsdk.store.db.dao.bean.NSGroupInfo;

/**
 * Posted after a group's info was refreshed from the server.
 */
public class NSRefreshGroupInfoEvent {
    private NSGroupInfo groupInfo;

    public NSRefreshGroupInfoEvent(NSGroupInfo groupInfo) {
        this.groupInfo = groupInfo;
    }

    public NSGroupInfo getGroupInfo() {
        return groupInfo;
    }
}
