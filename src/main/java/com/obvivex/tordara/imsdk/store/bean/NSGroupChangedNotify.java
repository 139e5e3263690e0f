package com.obvivex.tordara.imsdk.store.bean;

/**
 * A group change pushed over the websocket (packet 2): which group and what changed.
 */
public class NSGroupChangedNotify {
    private int type;
    private long groupId;
    private int changedType;
    private int blockStatus;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public long getGroupId() {
        return groupId;
    }

    public void setGroupId(long groupId) {
        this.groupId = groupId;
    }

    public int getChangedType() {
        return changedType;
    }

    public void setChangedType(int changedType) {
        this.changedType = changedType;
    }

    public int getBlockStatus() {
        return blockStatus;
    }

    public void setBlockStatus(int blockStatus) {
        this.blockStatus = blockStatus;
    }
}
