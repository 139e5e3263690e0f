package com.obvivex.tordara.imsdk.event;

import com.obvivex.tordara.imsdk.store.db.dao.bean.NSGroupMembersInfo;

/**
 * The group member picked on the @mention screens.
 */
public class NSMentionSelectGroupMenberEvent {
    public NSGroupMembersInfo groupMembersInfo;

    public NSMentionSelectGroupMenberEvent(NSGroupMembersInfo groupMembersInfo) {
        this.groupMembersInfo = groupMembersInfo;
    }
}
