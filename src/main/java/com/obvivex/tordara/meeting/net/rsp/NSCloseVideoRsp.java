package com.obvivex.tordara.meeting.net.rsp;

import com.alibaba.fastjson.JSON;
import com.obvivex.tordara.base.net.NSBaseResponseMsg;
import com.obvivex.tordara.meeting.net.model.NSCloseVideoRspInfo;

import org.json.JSONObject;

/**
 * Reply to closing a member's video, message number 16389 like its request.
 */
public class NSCloseVideoRsp extends NSBaseResponseMsg {

    private NSCloseVideoRspInfo mRspInfo;

    public NSCloseVideoRsp() {
        setMsgno(16389);
    }

    public NSCloseVideoRspInfo getCloseVideoRspInfo() {
        return mRspInfo;
    }

    @Override
    public void parseData(JSONObject dataJson) {
        super.parseData(dataJson);
        if (dataJson != null) {
            mRspInfo = JSON.parseObject(dataJson.toString(), NSCloseVideoRspInfo.class);
        }
    }
}
