package com.obvivex.tordara.imsdk.store.db.dao.bean;

/**
 * One group in a read-state query (/im/group/GetGroupReadUsers): its id and the time from which reads are asked.
 */
public class NSGroupReadInfo {
    private long groupid;
    private int timestamp;

    public long getGroupid() {
        return groupid;
    }

    public void setGroupid(long groupid) {
        this.groupid = groupid;
    }

    public int getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(int timestamp) {
        this.timestamp = timestamp;
    }
}
