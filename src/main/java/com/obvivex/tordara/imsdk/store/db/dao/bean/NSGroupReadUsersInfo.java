package com.obvivex.tordara.imsdk.store.db.dao.bean;

import java.io.Serializable;

/**
 * How far one member of a group has read: the highest message id they read.
 */
public class NSGroupReadUsersInfo implements Serializable {
    private long accountid;
    private long msgid;

    public long getAccountid() {
        return accountid;
    }

    public void setAccountid(long accountid) {
        this.accountid = accountid;
    }

    public long getMsgid() {
        return msgid;
    }

    public void setMsgid(long msgid) {
        this.msgid = msgid;
    }
}
