package com.obvivex.tordara.meeting.net.rsp;

import com.alibaba.fastjson.JSON;
import com.obvivex.tordara.base.net.NSBaseResponseMsg;
import com.obvivex.tordara.meeting.net.model.NSCloseMeetingRspInfo;

import org.json.JSONObject;

/**
 * Reply to closing a meeting, message number 16390 like its request.
 */
public class NSCloseMeetingRsp extends NSBaseResponseMsg {

    private NSCloseMeetingRspInfo mRspInfo;

    public NSCloseMeetingRsp() {
        setMsgno(16390);
    }

    public NSCloseMeetingRspInfo getCloseMeetingRspInfo() {
        return mRspInfo;
    }

    @Override
    public void parseData(JSONObject dataJson) {
        super.parseData(dataJson);
        if (dataJson != null) {
            mRspInfo = JSON.parseObject(dataJson.toString(), NSCloseMeetingRspInfo.class);
        }
    }
}
