/*
 * Holds the reply to the notice-list call. The constructor tags it with Command_GETNOTICELIST, and
 * parseData lets the base class read the shared fields before fastjson maps the whole object onto
 * NSGetNoticeListRspInfo.
 */
package com.obvivex.tordara.base.net.getnoticelist.rsp;

import com.alibaba.fastjson.JSON;
import com.obvivex.tordara.base.net.NSBaseResponseMsg;
import com.obvivex.tordara.base.net.getnoticelist.bean.NSGetNoticeListRspInfo;

import org.json.JSONObject;

public class NSGetNoticeListRsp extends NSBaseResponseMsg {
    private NSGetNoticeListRspInfo info;


    public NSGetNoticeListRspInfo getNSGetNoticeListRspInfo() {
        return info;
    }

    public NSGetNoticeListRsp() {
        this.setMsgno(Command_GETNOTICELIST);
    }


    public void parseData(JSONObject jsData) {
        super.parseData(jsData);
        // With null input, info stays null, so getNSGetNoticeListRspInfo can return null.
        if (jsData != null) {
            info = JSON.parseObject(jsData.toString(), NSGetNoticeListRspInfo.class);
        }
    }



}
