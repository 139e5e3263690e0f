package com.obvivex.tordara.message.bean.user;

/**
 * The person or group a chat screen is open for.
 */
public class NSUserItem {

    private long loginName;
    private long groupID;
    private int isgroup;
    private String name;

    public long getLoginName() {
        return loginName;
    }

    public void setLoginName(long loginName) {
        this.loginName = loginName;
    }

    public long getGroupID() {
        return groupID;
    }

    public void setGroupID(long groupID) {
        this.groupID = groupID;
    }

    public int getIsgroup() {
        return isgroup;
    }

    public void setIsgroup(int isgroup) {
        this.isgroup = isgroup;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
