package com.obvivex.tordara.message.view;

import java.io.Serializable;

/**
 * Who a chat screen is opened for: a person or group (fromGroup 1), its account or group id and
 * the name to show, plus the page that opened it.
 */
public class NSGoMessageChatActivityInfo implements Serializable {

    private int fromGroup;
    private String fromPage;
    private long userOrGroupId;
    private String userOrGroupName;

    public NSGoMessageChatActivityInfo(int fromGroup, String fromPage, long userOrGroupId, String userOrGroupName) {
        this.fromGroup = fromGroup;
        this.fromPage = fromPage;
        this.userOrGroupId = userOrGroupId;
        this.userOrGroupName = userOrGroupName;
    }

    public int getFromGroup() {
        return fromGroup;
    }

    public String getFromPage() {
        return fromPage;
    }

    public long getUserOrGroupId() {
        return userOrGroupId;
    }

    public String getUserOrGroupName() {
        return userOrGroupName;
    }
}
