/*
 * Response message for the channel-list call. After the base class parses the payload, fastjson
 * re-reads the whole JSON object into a channel-list bean.
 */
package com.obvivex.tordara.base.net.getchannellist.rsp;

import com.alibaba.fastjson.JSON;
import com.obvivex.tordara.base.net.NSBaseResponseMsg;
import com.obvivex.tordara.base.net.getchannellist.bean.NSGetChannelListRspInfo;

import org.json.JSONObject;

public class NSGetChannelListRsp extends NSBaseResponseMsg {
    private NSGetChannelListRspInfo info;

    public NSGetChannelListRspInfo getNSGetChannelListRspInfo() {
        return info;
    }

    public NSGetChannelListRsp() {
        setMsgno(Command_GETCHANNELLIST);
    }

    @Override
    public void parseData(JSONObject paramsObj) {
        super.parseData(paramsObj);
        // A null payload leaves info untouched, so the getter returns null if no payload was
        // parsed.
        if (paramsObj != null) {
            info = JSON.parseObject(paramsObj.toString(), NSGetChannelListRspInfo.class);
        }
    }
}
