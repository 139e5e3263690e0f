package com.obvivex.tordara.imsdk.event;

import com.obvivex.tordara.imsdk.store.db.dao.bean.NSGroupInfo;

/**
 * Asks the group setting screens showing this group to redraw with the new info.
 */
public class NSRefreshGroupSettingUIEvent {
    private NSGroupInfo groupInfo;

    public NSGroupInfo getGroupInfo() {
        return groupInfo;
    }

    public void setGroupInfo(NSGroupInfo groupInfo) {
        this.groupInfo = groupInfo;
    }
}
