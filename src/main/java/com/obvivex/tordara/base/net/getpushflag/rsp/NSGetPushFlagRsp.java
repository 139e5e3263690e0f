/*
 * Holds the push-flag reply. The constructor sets the Command_GETPUSHFLAG message number, and
 * parseData, after the base class parse, maps the whole JSON object onto NSGetPushFlagInfo with
 * fastjson.
 */
package com.obvivex.tordara.base.net.getpushflag.rsp;

import com.alibaba.fastjson.JSON;
import com.obvivex.tordara.base.net.NSBaseResponseMsg;
import com.obvivex.tordara.base.net.getpushflag.bean.NSGetPushFlagInfo;

import org.json.JSONObject;

public class NSGetPushFlagRsp extends NSBaseResponseMsg {
    private NSGetPushFlagInfo mNSGetPushFlagRspInfo;


    public NSGetPushFlagInfo getNSGetPushFlagInfo() {
        return mNSGetPushFlagRspInfo;
    }

    public NSGetPushFlagRsp() {
        this.setMsgno(Command_GETPUSHFLAG);
    }


    public void parseData(JSONObject jsData) {
        super.parseData(jsData);
        // Null input leaves the info unset, so the getter returns null.
        if (jsData != null) {
            mNSGetPushFlagRspInfo = JSON.parseObject(jsData.toString(), NSGetPushFlagInfo.class);
        }
    }


}
