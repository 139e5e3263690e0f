package com.obvivex.tordara.imsdk.store.bean;

/**
 * Result of creating a group (/im/group/CreateGroup): the new group's id and name.
 */
public class NSCreateGroupRsp {
    private int result;
    private String msg;
    private long groupId;
    private String groupName;
    private long lastupdate;

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public long getGroupId() {
        return groupId;
    }

    public void setGroupId(long groupId) {
        this.groupId = groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public long getLastupdate() {
        return lastupdate;
    }

    public void setLastupdate(long lastupdate) {
        this.lastupdate = lastupdate;
    }
}
