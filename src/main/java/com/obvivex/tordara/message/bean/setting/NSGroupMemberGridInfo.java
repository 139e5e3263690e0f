package com.obvivex.tordara.message.bean.setting;

import java.io.Serializable;

/**
 * One cell of the member grid on the group settings screens: a member, or the add / remove
 * button.
 */
public class NSGroupMemberGridInfo implements Serializable {

    public static final int USER_TYPE = 0;
    public static final int ADD_TYPE = 1;
    public static final int DELETE_TYPE = 2;

    private int type;
    private long imAccount;
    private String userName;
    private boolean admin;
    /** 1 when the group's member list was empty here (the cell stands for no one). */
    private int groupInfoEmptyStatus;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public long getImAccount() {
        return imAccount;
    }

    public void setImAccount(long imAccount) {
        this.imAccount = imAccount;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public boolean isAdmin() {
        return admin;
    }

    public void setAdmin(boolean admin) {
        this.admin = admin;
    }

    public int getGroupInfoEmptyStatus() {
        return groupInfoEmptyStatus;
    }

    public void setGroupInfoEmptyStatus(int groupInfoEmptyStatus) {
        this.groupInfoEmptyStatus = groupInfoEmptyStatus;
    }
}
