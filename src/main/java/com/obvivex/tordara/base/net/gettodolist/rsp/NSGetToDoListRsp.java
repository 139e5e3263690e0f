/*
 * Holds the parsed reply to the to-do list request. parseData lets the base class read the common
 * fields, then maps the whole JSON object onto an NSGetToDoListRspInfo.
 */
package com.obvivex.tordara.base.net.gettodolist.rsp;

import com.alibaba.fastjson.JSON;
import com.obvivex.tordara.base.net.NSBaseResponseMsg;
import com.obvivex.tordara.base.net.gettodolist.bean.NSGetToDoListRspInfo;

import org.json.JSONObject;

public class NSGetToDoListRsp extends NSBaseResponseMsg {
    private NSGetToDoListRspInfo info;

    public NSGetToDoListRspInfo getInfo() {
        return info;
    }

    public void setInfo(NSGetToDoListRspInfo info) {
        this.info = info;
    }

    public NSGetToDoListRsp() {
        setMsgno(Command_GETTODOLIST);
    }

    @Override
    public void parseData(JSONObject jsonObject) {
        super.parseData(jsonObject);
        // On null input, info keeps its previous value, which is null on a fresh instance.
        if (jsonObject != null) {
            info = JSON.parseObject(jsonObject.toString(), NSGetToDoListRspInfo.class);
        }
    }
}
