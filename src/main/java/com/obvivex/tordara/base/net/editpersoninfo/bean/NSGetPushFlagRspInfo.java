/*
 * Serializable bean with one vcardinfo string and plain accessors, used as a response payload.
 */
package com.obvivex.tordara.base.net.editpersoninfo.bean;

import java.io.Serializable;

/**
 * 消息推送flag应答消息
 */
public class NSGetPushFlagRspInfo implements Serializable {

    private String vcardinfo;

    public String getVcardinfo() {
        return vcardinfo;
    }

    public void setVcardinfo(String vcardinfo) {
        this.vcardinfo = vcardinfo;
    }
}
