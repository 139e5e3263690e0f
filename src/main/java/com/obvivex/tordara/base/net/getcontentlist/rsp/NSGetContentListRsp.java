/*
 * Reply message for the content-list call. The constructor tags it with its command number.
 * parseData lets the base class handle the JSON and then decodes the same object into
 * NSGetContentListRspInfo. A channel push event can also be attached and read back.
 */
package com.obvivex.tordara.base.net.getcontentlist.rsp;

import com.alibaba.fastjson.JSON;
import com.obvivex.tordara.base.event.push.NSChannelPushEvent;
import com.obvivex.tordara.base.net.NSBaseResponseMsg;
import com.obvivex.tordara.base.net.getcontentlist.bean.NSGetContentListRspInfo;

import org.json.JSONObject;

public class NSGetContentListRsp extends NSBaseResponseMsg {

    private NSGetContentListRspInfo info;
    private NSChannelPushEvent nsChannelPushEvent;


    public NSGetContentListRspInfo getInfo() {
        return info;
    }

    public NSGetContentListRsp() {
        super();
        setMsgno(Command_GETCONTENTLIST);
    }


    public NSChannelPushEvent getNsChannelPushEvent() {
        return nsChannelPushEvent;
    }

    public void setNsChannelPushEvent(NSChannelPushEvent nsChannelPushEvent) {
        this.nsChannelPushEvent = nsChannelPushEvent;
    }

    @Override
    public void parseData(JSONObject data) {
        super.parseData(data);

        // On a null payload info stays null, so callers of getInfo must check for it.
        if (data != null) {
            info = JSON.parseObject(data.toString(), NSGetContentListRspInfo.class);
        }
    }
}
