package com.obvivex.tordara.contact.model;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * Body of the star operation: type 1 stars the member, 0 unstars; the member is named by the
 * same "useruuid" key the member records carry.
 */
public class NSOperateStarContactReqInfo implements Serializable {

    private int type;

    @JSONField(name = "useruuid")
    private String uuid;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }
}
