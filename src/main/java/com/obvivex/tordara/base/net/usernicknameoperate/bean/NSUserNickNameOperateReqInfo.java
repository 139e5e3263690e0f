/*
 * Request body for the nickname operation; its only field selects which profile text the call
 * changes.
 */
package com.obvivex.tordara.base.net.usernicknameoperate.bean;

public class NSUserNickNameOperateReqInfo {
    //修改类型，1：修改昵称 2修改个性签名
    private int operatetype;

    public int getOperatetype() {
        return operatetype;
    }

    public void setOperatetype(int operatetype) {
        this.operatetype = operatetype;
    }
}
